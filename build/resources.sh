#!/bin/bash
# Unpacks the AAR dependencies (classes into target/classes, resources for aapt) and compiles the
# resources with aapt: R for this library, for com.ralnevio.common and for each AAR package, and the
# resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target; rm -rf $out/aar; mkdir -p $out/aar $out/classes $out/generated-sources/r $out/test-classes/com/android/tools
res=(-S src/main/res); pkgs=(com.ralnevio.common)
for f in $out/aars/*.aar; do
  d=$out/aar/$(basename "$f" .aar); mkdir -p "$d"; unzip -q -o "$f" -d "$d"
  [[ -f $d/classes.jar ]] && unzip -q -o "$d/classes.jar" -d $out/classes
  # react-native's resources need AppCompat, which nothing here uses: its classes are enough
  if [[ -d $d/res && $d != *react-native* ]]; then
    # aapt reads the older resource syntax: ids as items, framework attributes without a format
    find "$d/res" -path "*/values*" -name "*.xml" -exec sed -i -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
    res+=(-S "$d/res")
  fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1))
done
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $out/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $out/resources.ap_
cat > $out/test-classes/com/android/tools/test_config.properties <<EOT
android_resource_apk=$PWD/$out/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ralnevio.documentreader.api
EOT
