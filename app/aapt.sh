#!/usr/bin/env bash
# Resource step: Debian's aapt (v1) makes R for the app's package and for every library package,
# from src/main/AndroidManifest.xml, src/main/res and the libraries' res (listed by unpack-aars.sh),
# and writes the compiled resources and Robolectric's test_config.properties.
set -euo pipefail
root=$(cd "$1" && pwd); packages=$2; target=$3
framework=/usr/share/android-framework-res/framework-res.apk
gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen" "$target/test-classes/com/android/tools"
args=(-S "$root/src/main/res")
[ -d "$root/src/main/res" ] || args=()
extra=""
while read -r pkg res; do
  args+=(-S "$res"); extra="$extra${extra:+:}$pkg"
done < "$packages"
assets=$(dirname "$packages")/assets
[ -d "$assets" ] && args+=(-A "$assets")
aapt package -f -m --no-version-vectors -J "$gen" -M "$root/src/main/AndroidManifest.xml" "${args[@]}" \
  --auto-add-overlay --extra-packages "$extra" -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=obtetec.poc_3dinnotech
PROPS
