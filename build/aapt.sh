#!/bin/bash
# Unpacks the AARs copied into target/aars: their classes go to target/classes, their resources
# are compiled with the app's by aapt, which writes R and the resource package Robolectric reads.
set -e
cd "$(dirname "$0")/.."
T=target; R=$T/generated-sources/r; mkdir -p $T/classes $R $T/test-classes/com/android/tools
RES=""; PKGS=""
for aar in $T/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar); rm -rf "$d"; mkdir -p "$d"
  unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes -x 'META-INF/*'
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    PKGS="$PKGS${PKGS:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I /usr/share/android-framework-res/framework-res.apk -J $R --extra-packages "$PKGS" -F $T/uk.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/uk.ap_
android_custom_package=com.milanix.uk
P
