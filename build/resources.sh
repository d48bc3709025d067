#!/usr/bin/env bash
# Maven step (generate-sources): unpacks the AARs that copy-dependencies put in target/aars and
# compiles the app's resources with Debian's aapt into R.java and a resource apk for Robolectric.
set -euo pipefail
target="$1"
aars="$target/aars"
res_root="$target/aar-res"
mkdir -p "$target/classes" "$target/test-aar-classes" "$res_root" "$target/generated-sources/r" "$target/test-classes/com/android/tools"

packages=()
res_args=()
while IFS= read -r aar; do
  name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
  dir="$res_root/$name"
  case "$aar" in */androidx/test/*) classes="$target/test-aar-classes";; *) classes="$target/classes";; esac
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir" 'classes.jar' 'res/*' 'AndroidManifest.xml' 'libs/*' 2>/dev/null || true
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes" -x 'META-INF/*'
    done
    touch "$dir/.done"
  fi
  case "$aar" in */androidx/test/*) continue;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(find "$aars" -name '*.aar' | sort)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  -A src/main/assets \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.zalsanor.ordermaster
EOF
