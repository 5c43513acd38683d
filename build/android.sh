#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): puts each unpacked AAR's classes on the
# class path (target/classes), has aapt make R for the app and the libraries and link the resources,
# and writes the file by which Robolectric finds the manifest and the linked resources.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk
stamp=$target/android.stamp
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

newest=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" "$0" -newer "$stamp" 2>/dev/null | head -1 || true)
if [ -f "$stamp" ] && [ -z "$newest" ]; then exit 0; fi

res_args=() packages=()
for file in "$aar"/*.aar; do
  dir=${file%.aar}
  if [ ! -f "$dir/AndroidManifest.xml" ]; then unzip -qo "$file" -d "$dir"; fi
done
unzip -p "$target/test-aar/monitor.aar" classes.jar > "$target/test-aar/monitor-classes.jar"
for dir in "$aar"/*/; do
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$target/classes"; fi
  done
  if [ -d "$dir/res" ]; then res_args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# fonts and other assets the libraries ship
assets=$target/assets
mkdir -p "$assets"
for dir in "$aar"/*/ "$base/src/main/"; do
  if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$assets/"; fi
done

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -A "$assets" -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=best.of.youtube
PROPS
touch "$stamp"
