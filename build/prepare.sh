#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes, res folders for aapt) and makes R with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=() pkgs=()
for aar in $T/aar/*.aar; do
  d=$T/aar-x/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
printf 'android_resource_apk=%s\nandroid_custom_package=%s\n' "$PWD/$T/resources.ap_" "$package" \
  > $T/test-classes/com/android/tools/test_config.properties
