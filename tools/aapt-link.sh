#!/usr/bin/env bash
# Debian's aapt (Android 10) over the app's res/ plus every unpacked AAR's res/:
#  - R.java for the app package and for each library package (--extra-packages)
#  - TARGET/aapt/resources.ap_ and TARGET/aapt/AndroidManifest.xml for Robolectric (binary resources)
# Usage: aapt-link.sh APP_MAIN_DIR AARS_DIR TARGET_DIR ANDROID_ALL_JAR [EXTRA_R_PACKAGES (a:b)]
#   APP_MAIN_DIR holds AndroidManifest.xml and res/; AARS_DIR holds one unpacked AAR per folder.
#   framework-res.apk (API 29) comes from Debian's android-framework-res (or $FRAMEWORK_RES).
set -euo pipefail
main=$1; aars=$2; target=$3; android_all=$4; app_extra=${5:-}
framework=${FRAMEWORK_RES:-$(dpkg -L android-framework-res 2>/dev/null | grep '/framework-res\.apk$' | head -1 || true)}
here=$(cd "$(dirname "$0")" && pwd)
out=$target/aapt; rsrc=$target/generated-sources/r
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "framework-res.apk not found: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$out" "$rsrc"; mkdir -p "$out/assets" "$rsrc"
[ -d "$main/assets" ] && cp -r "$main/assets/." "$out/assets/"

# 1. API 30-35 framework resources that framework-res.apk (API 29) lacks, with their real ids
aapt dump resources "$framework" > "$out/framework-res.txt"
java "$here/FrameworkShim.java" "$android_all" "$out/framework-res.txt" "$out/shim"
aapt package -f -x -M "$out/shim/AndroidManifest.xml" -S "$out/shim/res" -F "$out/framework-shim.apk"

# 2. AAR res/ rewritten where aapt 1 cannot read it (macros, <id>, fractions in dimen, ...)
aar_dirs=(); pkgs=()
for d in "$aars"/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  aar_dirs+=("$d")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
java "$here/AarResFilter.java" "$out/aar-res" "${aar_dirs[@]}"
res_args=(-S "$main/res")   # the first -S wins: the app overrides its libraries
for d in "${aar_dirs[@]}"; do res_args+=(-S "$out/aar-res/$(basename "$d")/res"); done
[ -n "$app_extra" ] && pkgs+=("$app_extra")
extra=$(IFS=:; echo "${pkgs[*]}")

# 3. link: one resource table for app + libraries; R.java for every package
# (aapt warns "entry index(..) is beyond type entryCount" for each shim id: expected, kept in the log)
cp "$main/AndroidManifest.xml" "$out/AndroidManifest.xml"
if ! aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -I "$framework" -I "$out/framework-shim.apk" \
  "${res_args[@]}" -A "$out/assets" --extra-packages "$extra" -J "$rsrc" -F "$out/resources.ap_" > "$out/aapt.log" 2>&1; then
  grep -v 'is beyond type entryCount' "$out/aapt.log" >&2; exit 1
fi
echo "aapt: R.java for the app + ${#pkgs[@]} library packages, $out/resources.ap_"
