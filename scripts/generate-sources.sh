#!/usr/bin/env bash
# Generates what the build compiles beside src/main/java: R (Debian's aapt, linked with every AAR's
# resources), protobuf classes (protoc) and AIDL interfaces (aidl), and the Robolectric test config.
# Called by the pom in generate-sources with the build directory as $1.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
gen=$out/generated-sources
mkdir -p "$gen/r" "$gen/proto" "$gen/aidl" "$out/aar-res" "$out/classes" "$out/test-classes/com/android/tools"

# Each AAR unpacked: its classes go into the output folder (so onto the compile and test class
# paths), its resources, in copies edited for this old aapt, into R.
for f in "$out"/aar-files/*.aar; do
  d=$out/aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue; mkdir -p "$d"
  unzip -q -o "$f" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$out/classes" >/dev/null || true; done
done
res_args=() packages=()
for aar in "$out"/aar/*/; do
  name=$(basename "$aar")
  pkg=$(grep -so 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  [ -n "$pkg" ] && packages+=("$pkg")
  [ -d "$aar/res" ] || continue
  dst=$out/aar-res/$name
  rm -rf "$dst"; cp -r "$aar/res" "$dst"
  find "$dst" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
    -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
    -e '/android:lStar/d'
  res_args+=(-S "$dst")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  $([ -d "$top/src/main/res" ] && echo -S "$top/src/main/res") "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen/r" -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

if compgen -G "$top/src/main/proto/*.proto" >/dev/null; then
  protoc --java_out="$gen/proto" -I "$top/src/main/proto" "$top"/src/main/proto/*.proto
fi
for f in $(find "$top/src/main/aidl" -name '*.aidl' 2>/dev/null || true); do
  aidl -I"$top/src/main/aidl" -o"$gen/aidl" "$f"
done

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.torvitra.chatlib
PROPS
