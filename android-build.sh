#!/usr/bin/env bash
# Run by Maven in `initialize`: unpacks the classes of the AARs that target/aars holds into
# target/classes, runs Debian's aapt for R and the resource apk, and writes the config through
# which Robolectric finds the app.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf "$T/aar-res" "$T/generated-sources/aapt"
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/aapt" "$T/test-classes/com/android/tools"
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$T/aar-res/$name" 2>/dev/null || continue
  unzip -qo "$T/aar-res/$name/classes.jar" -d "$T/classes"
done
res_args=()
for lib in appcompat-v7 support-compat recyclerview-v7 coordinatorlayout; do
  aar=$(ls "$T"/aars/com.android.support.$lib-*.aar)
  unzip -qo "$aar" 'res/*' -d "$T/aar-res/$lib"
  res_args+=(-S "$T/aar-res/$lib/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/aapt" -F "$T/resources.ap_" \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.fragment:android.support.coreui:android.support.coreutils:android.support.v4
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel
EOF
