#!/usr/bin/env bash
# Maven puts no AAR on a class path: unpack the AARs that maven-dependency-plugin copied, put their
# classes beside the compiled ones, and build R.java and the resource APK with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
gen=$t/generated-sources/r
mkdir -p "$gen" $t/classes $t/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $t/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml "${res[@]}" \
    --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
    -A src/main/assets -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=apk.sharit.anyshare.fileshare.transfer
PROPS
