#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path, links the
# app's resources with the AARs' resources through aapt2, generates the R classes, keeps the ids
# that the first commit's R$*.java files give, builds the native stand-ins and writes Robolectric's
# test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
work="$target/aapt"
rm -rf "$work" && mkdir -p "$work/flat" "$work/res" "$target/classes" "$target/generated-sources/r" "$target/native"

# AAR classes and resources
packages="com.dalsabex.damonps2:com.dalsabex.alib"
overlays=()
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$work/res/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" 'classes.jar' 'libs/*.jar' 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
  dest="$target/classes"
  case "$aar" in */aar-test/*) dest="$target/test-classes"; mkdir -p "$dest";; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$dest" 2>/dev/null || true
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$work/flat/$name.zip"
    overlays+=(-R "$work/flat/$name.zip")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  fi
done
aapt2 compile --dir "$base/src/main/res" -o "$work/flat/app.zip"
overlays+=(-R "$work/flat/app.zip")

# stable ids from the first commit's R$*.java files
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
for f in "$base"/src/main/java/com/dalsabex/*/R\$*.java; do
  type=$(basename "$f" .java); type=${type#R\$}
  [ "$type" = styleable ] && continue
  sed -n "s/^ *public static \(final \)\?int \([A-Za-z0-9_]*\) *= *\([0-9]*\);.*/\2 \3/p" "$f" |
    while read -r n v; do printf '%s:%s/%s = 0x%08x\n' "$app" "$type" "$n" "$v"; done
done | sort -u > "$work/stable-ids.txt"

aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --auto-add-overlay \
  --stable-ids "$work/stable-ids.txt" --extra-packages "$packages" \
  --java "$target/generated-sources/r" -A "$base/src/main/assets" -o "$target/resources.ap_" "${overlays[@]}"

# native stand-ins (stubs/native/*.c), one library each, for this machine's architecture
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$base"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$target/native/lib$(basename "$c" .c).so" "$c"
done

# Robolectric's view of the built app
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.dalsabex.damonps2
PROPS
