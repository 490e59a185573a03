#!/usr/bin/env bash
# Runs in Maven's generate-sources phase: unpacks the AARs that Maven copied to target/aars, puts their
# classes on the classpath, merges their res/ with src/main/res through Debian's aapt into R and
# target/resources.ap_, and writes the config through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target X=$PWD/target/aar-x G=$PWD/target/generated-sources/r
rm -rf "$X" "$G"
mkdir -p "$X" "$G" "$T/classes" "$T/test-classes/com/android/tools"
S=(-S src/main/res) A=() P=()
for f in "$T"/aars/*.aar; do
  d=$X/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  [ -d "$d/res" ] && S+=(-S "$d/res")
  [ -d "$d/assets" ] && A+=(-A "$d/assets")
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${S[@]}" "${A[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$G" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.CaltaRex.funnyvideo.SnapVideo
PROPS
