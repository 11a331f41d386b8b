#!/bin/bash
# usage: android-res.sh <basedir> <builddir>  (run by maven-antrun in generate-sources)
# AARs in target/aars/{main,test}/*.aar -> unzipped; classes.jar + libs/*.jar -> target/classes (test: target/test-classes);
# aapt v1: src/main/res + every AAR res/ -> target/resources.ap_ + libraries' R.java in target/generated-sources/aapt.
set -euo pipefail
BASE=$1; T=$2; AAPT=${AAPT:-aapt}; FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null && [ -f "$FW" ] || { echo "android-res.sh: need aapt + $FW: run tools/install-deps.sh" >&2; exit 1; }
MANIFEST=$BASE/src/main/AndroidManifest.xml
pkg_of() { sed -n 's/.*package="\([^"]*\)".*/\1/p' "$1" | head -1; }
APP_PKG=$(pkg_of "$MANIFEST")
unpack() { # $1 dir of *.aar, $2 classes destination
  mkdir -p "$2"
  for a in "$1"/*.aar; do
    [ -e "$a" ] || continue; d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$a" -d "$d"
      # aapt2-only syntax -> aapt v1 equivalents (same resources, same R symbols):
      #  <id name="x"/> -> <item type="id" name="x"/>;  <attr format="f" name="android:x"/> -> <attr name="android:x"/>;
      #  <dimen name="x">30%</dimen> -> <item name="x" type="dimen" format="fraction">30%</item>
      [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="\1"#g' \
        -e 's#<dimen name="([^"]+)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    fi
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$2"
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$2"; done
  done; return 0; }
unpack "$T/aars/main" "$T/classes"
[ -d "$T/aars/test" ] && unpack "$T/aars/test" "$T/test-classes"
# framework resources public in API 35 but absent from the API-29 framework-res.apk (android:lStar,
# @android:color/system_*...), with their real ids, as a second "android" package (-x => package id 0x01)
OV=$BASE/tools/aapt-overlay
"$AAPT" package -f -x -M "$OV/AndroidManifest.xml" -S "$OV/res" -F "$T/android-overlay.apk"
RES=(-S "$BASE/src/main/res"); PKGS=()
for d in "$T"/aars/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES+=(-S "$d/res"); fi
  p=$(pkg_of "$d/AndroidManifest.xml")
  # an R class only for libraries whose bytecode uses it (each aapt R.java holds every symbol, ~50k lines)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && [ -f "$d/classes.jar" ] && { unzip -p "$d/classes.jar" || true; } | grep -aq "${p//.//}/R\\$"; then
    PKGS+=("$p"); fi
done
# aapt v1 rejects "@id/x" before the "@+id/x" of the same file (aapt2 accepts): declare every @+id up front
IDS=$T/aapt-ids/res/values; mkdir -p "$IDS"
{ echo '<resources>'
  for s in "${RES[@]}"; do [ "$s" = -S ] || grep -rhoE '@\+id/[A-Za-z0-9_.]+' "$s" --include='*.xml' || true; done \
    | sed 's#@+id/##' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$IDS/aapt-ids.xml"
RES+=(-S "$T/aapt-ids/res")
GEN=$T/generated-sources/aapt; rm -rf "$GEN"; mkdir -p "$GEN"
ASSETS=(); [ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
set -x
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors -M "$MANIFEST" "${RES[@]}" "${ASSETS[@]}" \
  -I "$FW" -I "$T/android-overlay.apk" -F "$T/resources.ap_" -J "$GEN" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" 2> "$T/aapt.log" || { cat "$T/aapt.log" >&2; exit 1; }
set +x
# the app's R.java is committed (ids pinned by src/main/res/values/public.xml): compare, then drop aapt's
GEN_R=$GEN/${APP_PKG//.//}/R.java; SRC_R=$BASE/src/main/java/${APP_PKG//.//}/R.java
if [ -f "$SRC_R" ]; then
  rfields() { awk '/static final class /{c=$5} /static final int [A-Za-z0-9_]+ *=/{l=$0; sub(/.*static final int /,"",l); gsub(/[ ;]/,"",l); split(l,a,"="); print c"."a[1], a[2]}' "$1" \
      | while read -r k v; do echo "$k $((v))"; done | sort; }
  join -j1 <(rfields "$SRC_R") <(rfields "$GEN_R") | awk '$2!=$3' > "$T/r-mismatch.txt"
  join -v1 -j1 <(rfields "$SRC_R") <(rfields "$GEN_R") > "$T/r-missing.txt"
  [ -s "$T/r-missing.txt" ] && echo "android-res.sh: $(wc -l < "$T/r-missing.txt") names of the committed R.java have no resource (target/r-missing.txt)" >&2
  if [ -s "$T/r-mismatch.txt" ]; then
    echo "android-res.sh: committed R.java != aapt (name committed aapt); pin it in res/values/public.xml:" >&2; cat "$T/r-mismatch.txt" >&2; exit 1; fi
  rm -f "$GEN_R"
fi
