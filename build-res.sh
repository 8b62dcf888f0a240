#!/bin/bash
# Run by Maven (generate-sources). Unpacks the AARs that target/aars holds, makes R and
# target/resources.ap_ with Debian's aapt, and puts the AARs' classes on the class path:
# target/aars/main into target/classes, target/aars/test into target/test-aar-classes (surefire's class path).
set -e
out=target/aar
rm -rf $out target/generated-sources/r
mkdir -p $out target/generated-sources/r target/classes target/test-aar-classes
res=()
pkgs=()
for scope in main test; do
    classes=target/classes
    [ $scope = test ] && classes=target/test-aar-classes
    for aar in $(find target/aars/$scope -name '*.aar' | sort); do
        dir=$out/$(echo "${aar#target/aars/}" | tr / _)
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
