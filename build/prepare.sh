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
# ResourceIds hard-codes attr ids of another resource linker (type 0x03); Debian's aapt always gives attrs the type
# 0x01. The compiled layouts get the code's ids for those attrs (build/attr-ids.txt), so the views that read them
# with ResourceIds find their values.
python3 - "$T/resources.ap_" "$T/generated-sources/r/${package//.//}/R.java" build/attr-ids.txt <<'PY'
import re, struct, sys, zipfile
ap, rjava, table = sys.argv[1:]
r = open(rjava).read()
remap = {}
for line in open(table):
    if line.strip():
        name, fixed = line.split()
        remap[int(re.search(r'class attr \{.*?\bint %s=(0x[0-9a-f]+);' % name, r, re.S).group(1), 16)] = int(fixed, 16)
def patch(data):
    if struct.unpack_from('<H', data)[0] != 0x0003:
        return data
    data, pos = bytearray(data), struct.unpack_from('<H', data, 2)[0]
    while pos < len(data):
        kind, header, size = struct.unpack_from('<HHI', data, pos)
        if kind == 0x0180:
            for at in range(pos + header, pos + size, 4):
                old = struct.unpack_from('<I', data, at)[0]
                struct.pack_into('<I', data, at, remap.get(old, old))
        pos += size
    return bytes(data)
with zipfile.ZipFile(ap) as zin:
    entries = [(info, zin.read(info)) for info in zin.infolist()]
with zipfile.ZipFile(ap, 'w') as zout:
    for info, data in entries:
        zout.writestr(info, patch(data) if info.filename.startswith('res/') and info.filename.endswith('.xml') else data)
PY
