#!/usr/bin/env bash
# Runs Debian's aapt for the Maven build (generate-sources): unpacks the AndroidX aars, makes
# com.yb.polylibrary.R (and the aars' R classes) and the resource APK, and writes the
# test_config.properties through which Robolectric finds the app.
# "aapt.sh test" (generate-test-resources) puts androidx.test:monitor's classes on the test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target

if [ "${1:-}" = test ]; then
  mkdir -p "$T/test-classes"
  for aar in "$T"/test-aars/*.aar; do
    unzip -o -q -p "$aar" classes.jar > "$T/monitor-classes.jar"
    (cd "$T/test-classes" && unzip -o -q "$T/monitor-classes.jar")
  done
  # other first-run data for the tests, in an asset package of its own
  mkdir -p "$T/test-assets"
  echo '<manifest package="com.solbemex.miabirthday.test"/>' > "$T/test-assets/AndroidManifest.xml"
  aapt package -f -M "$T/test-assets/AndroidManifest.xml" -A src/test/assets -F "$T/test-assets.ap_"
  exit 0
fi

FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
GEN=$T/generated-sources/r
rm -rf "$T/aar" "$GEN" "$T/resources.ap_"
mkdir -p "$T/aar" "$T/classes" "$GEN"

res_args=() packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  unzip -o -q "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && (cd "$T/classes" && unzip -o -q "$dir/classes.jar")
  for jar in "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$T/classes" && unzip -o -q "$jar")
  done
  if [ -d "$dir/res" ]; then
    # aapt1 does not know the <id name="x"/> shorthand of newer aars
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

# aapt1 knows no android:lStar (API 31), which androidx.core declares: a one-attribute stub package
STUB=$T/lstar-stub
mkdir -p "$STUB/res/values"
cat > "$STUB/AndroidManifest.xml" <<'EOF'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
EOF
cat > "$STUB/res/values/attrs.xml" <<'EOF'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
EOF
aapt package -f -x -M "$STUB/AndroidManifest.xml" -S "$STUB/res" -I "$FRAMEWORK" -F "$STUB/stub.apk" 2>&1 \
  | grep -v -E 'entryCount|entry count|^$' || true

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -I "$STUB/stub.apk" \
  -S src/main/res "${res_args[@]}" -A src/main/assets -A stubs/assets \
  --custom-package com.yb.polylibrary --extra-packages "$extra" \
  -J "$GEN" -F "$T/resources.ap_" 2>&1 | grep -v -E 'entryCount|entry count|^$' || true
[ -f "$T/resources.ap_" ] || { echo "aapt failed" >&2; exit 1; }

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.yb.polylibrary
EOF
