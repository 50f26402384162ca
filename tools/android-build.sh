#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that target/aar holds, puts their
# classes (classes.jar and libs/*.jar) on the class path (target/classes, or target/test-classes for
# test-only AARs), and runs Debian's aapt: R.java for the app and every package that needs an R,
# and target/resources.ap_, the packaged resources Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
TEST_AARS=" monitor espresso-idling-resource "
res_args=()
pkgs="com.evnotra.train:com.evnotra.care:com.evnotra.core:com.evnotra.nurse.ui:com.evnotra.pay"
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    base=${name%-*}
    dest=$T/classes
    case "$TEST_AARS" in *" ${base##*.} "*) dest=$T/test-classes ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -s "$jar" ] && { unzip -qo "$jar" -d "$dest" -x "META-INF/*" 2>/dev/null || [ $? -le 11 ]; }
    done
    touch "$dir/.done"
  fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  # androidx (only flexbox's and the pdf viewer's class references) repeats support-compat's resources
  case "$p" in androidx.*) continue ;; esac
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ] && [ -n "$p" ]; then pkgs="$pkgs:$p"; fi
done
rm -f $T/resources.ap_
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$pkgs" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.evnotra.xiachengwj
PROPS
