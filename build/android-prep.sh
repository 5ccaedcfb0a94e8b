#!/usr/bin/env bash
# Android resource step of the Maven build (run by maven-antrun-plugin in generate-sources,
# and by build/check.sh). Needs bash, unzip, java, aapt and android-framework-res (apt).
#   bash build/android-prep.sh BASEDIR TARGET FRAMEWORK_RES_APK
# - unzips each AAR of target/aar-files into target/aar/<group.artifact-version>/ and its classes
#   (classes.jar, libs/*.jar) into target/classes; test-only AARs into target/test-classes;
# - rewrites the AAR resources for aapt 1 (build/FixRes.java);
# - runs aapt: target/generated-sources/r (the app's R) and target/resources.ap_ (for Robolectric);
# - writes the library R classes with only their own names (build/LibR.java).
# The unzip step is skipped while the AAR set is unchanged; aapt reruns when src/main/res or the
# manifest is newer than its output.
set -euo pipefail
BASE=${1:?basedir}; T=${2:?target}; FW=${3:-/usr/share/android-framework-res/framework-res.apk}
cd "$BASE"
for tool in unzip aapt java; do
  command -v $tool >/dev/null || { echo "android-prep: '$tool' missing (apt-get install unzip aapt)" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-prep: $FW missing (apt-get install android-framework-res)" >&2; exit 1; }

AARS="$T/aar-files"; TAARS="$T/aar-files-test"; AAR="$T/aar"
mkdir -p "$T/classes" "$T/test-classes" src/main/res
exec 8>"$T/.prep.lock"   # one run at a time (build/check.sh may run in parallel)
flock 8
sig=$( (ls -l "$AARS" 2>/dev/null; echo ---; ls -l "$TAARS" 2>/dev/null; cat build/FixRes.java) | md5sum | cut -d' ' -f1)
t0=$(date +%s)
if [ "$(cat "$AAR/.stamp" 2>/dev/null)" != "$sig" ] || [ ! -f "$T/classes/.aar-stamp" ]; then
  rm -rf "$AAR" "$T/fixres" "$T/generated-sources/r" "$T/r-txt"
  mkdir -p "$AAR"
  unpack() { # aar-file classes-dir
    local f=$1 cls=$2 d="$AAR/$(basename "${1%.aar}")"
    mkdir -p "$d"
    unzip -q -o "$f" -x 'jni/*' 'lint.jar' 'aapt/*' 'annotations.zip' -d "$d"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$cls"
    for j in "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$cls"
    done
    return 0
  }
  n=0
  for f in "$AARS"/*.aar; do [ -f "$f" ] || continue; unpack "$f" "$T/classes"; n=$((n+1)); done
  # the test copy holds everything again: unpack only what the main copy lacks
  m=0
  for f in "$TAARS"/*.aar; do
    [ -f "$f" ] || continue
    [ -f "$AARS/$(basename "$f")" ] && continue
    mkdir -p "$T/aar-test"
    d="$T/aar-test/$(basename "${f%.aar}")"; mkdir -p "$d"
    unzip -q -o "$f" classes.jar -d "$d" 2>/dev/null || true
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -x 'META-INF/MANIFEST.MF' -d "$T/test-classes"
    m=$((m+1))
  done
  aapt dump resources "$FW" | sed -n 's/^ *spec resource 0x[0-9a-f]* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > "$T/framework-attrs.txt"
  java build/FixRes.java "$AAR" "$T/framework-attrs.txt" "$T/fixres"
  echo "$sig" > "$AAR/.stamp"
  touch "$T/classes/.aar-stamp"
  echo "android-prep: $n AARs unpacked ($m test-only) in $(( $(date +%s) - t0 )) s"
fi

[ "${PREP_SKIP_AAPT:-}" = 1 ] && exit 0   # build/check.sh runs the aapt part itself
RJ="$T/generated-sources/r/lantevik/streambox/R.java"
if [ -f "$RJ" ] && [ "$RJ" -nt "$AAR/.stamp" ] && { [ "${PREP_LENIENT:-}" = 1 ] || [ ! -f "$T/r-partial.txt" ]; } && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer "$RJ" -print -quit 2>/dev/null)" ]; then
  exit 0
fi
t1=$(date +%s)
libres=()
for d in "$AAR"/*/; do [ -d "$d/res" ] && libres+=(-S "${d}res"); done
libres+=(-S "$T/fixres/res")
NEW="$T/r-new"
run_aapt() { # app-res-dir [more -S args]
  rm -rf "$NEW"; mkdir -p "$NEW/src" "$NEW/txt"
  aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S "$@" "${libres[@]}" \
    -I "$FW" \
    -J "$NEW/src" --output-text-symbols "$NEW/txt" \
    -F "$NEW/resources.ap_" > "$T/aapt.log" 2>&1
}
partial=""
if ! run_aapt src/main/res; then
  if [ "${PREP_LENIENT:-}" != 1 ]; then
    grep -v '^$' "$T/aapt.log" | head -100 >&2
    echo "android-prep: aapt failed (full log: $T/aapt.log)" >&2
    exit 1
  fi
  # build/check.sh only: stand in for resources that are referenced but missing (placeholders in
  # target/res-placeholder), and leave out files with other errors, so that R still has the rest
  rm -rf "$T/res-pruned" "$T/res-placeholder"; cp -r src/main/res "$T/res-pruned"
  mkdir -p "$T/res-placeholder/values"; : > "$T/placeholders.txt"
  ok=""
  for i in $(seq 1 12); do
    new=$(sed -n "s#.*No resource found that matches the given name.*with value '@\([a-z]*\)/\([A-Za-z0-9_.]*\)'.*#\1 \2#p;
                  s#.*Error retrieving parent for item: No resource found that matches the given name '\([A-Za-z0-9_.]*\)'.*#style \1#p" "$T/aapt.log" \
          | grep -E '^(drawable|color|string|dimen|style|id|integer|bool|mipmap|array) ' | sort -u | comm -23 - <(sort -u "$T/placeholders.txt"))
    if [ -n "$new" ]; then
      echo "$new" >> "$T/placeholders.txt"
      { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
        sort -u "$T/placeholders.txt" | while read -r ty nm; do
          case $ty in
            drawable|mipmap) echo "    <item type=\"$ty\" name=\"$nm\">#00000000</item>";;
            color) echo "    <color name=\"$nm\">#00000000</color>";;
            string) echo "    <string name=\"$nm\">$nm</string>";;
            dimen) echo "    <dimen name=\"$nm\">0dp</dimen>";;
            style) echo "    <style name=\"$nm\"/>";;
            id) echo "    <item type=\"id\" name=\"$nm\"/>";;
            integer) echo "    <integer name=\"$nm\">0</integer>";;
            bool) echo "    <bool name=\"$nm\">false</bool>";;
            array) echo "    <array name=\"$nm\"/>";;
          esac
        done; echo '</resources>'; } > "$T/res-placeholder/values/placeholders.xml"
    else
      bad=$(sed -n 's#^\([^: ]*\.xml\):\([0-9]*:\)\{0,1\} *error.*#\1#p' "$T/aapt.log" | sort -u)
      [ -n "$bad" ] || break
      for b in $bad; do
        case "$b" in
          src/main/res/*) rm -f "$T/res-pruned/${b#src/main/res/}"; partial="$partial ${b#src/main/res/}";;
          "$T/res-pruned/"*) rm -f "$b"; partial="$partial ${b#$T/res-pruned/}";;
          *) rm -f "$b"; partial="$partial $b";;
        esac
      done
    fi
    if run_aapt "$T/res-pruned" -S "$T/res-placeholder"; then ok=1; break; fi
  done
  [ -s "$T/placeholders.txt" ] && partial="$partial placeholders:$(sort -u "$T/placeholders.txt" | tr ' ' '/' | tr '\n' ',')"
  if [ -z "$ok" ]; then
    grep -v '^$' "$T/aapt.log" | head -60 >&2
    echo "android-prep: aapt failed even without the broken files; R left as it was (log: $T/aapt.log)" >&2
    exit 1
  fi
fi
java build/LibR.java "$NEW/txt/R.txt" "$AAR" "$NEW/src"
rm -rf "$T/r-old" "$T/r-txt"
mkdir -p "$T/generated-sources"
[ -d "$T/generated-sources/r" ] && mv "$T/generated-sources/r" "$T/r-old"
mv "$NEW/src" "$T/generated-sources/r"
mv "$NEW/txt" "$T/r-txt"
mv "$NEW/resources.ap_" "$T/resources.ap_"
rm -rf "$T/r-old"
if [ -n "$partial" ]; then
  echo "$partial" | tr ' ' '\n' | sed '/^$/d' | sort -u > "$T/r-partial.txt"
  echo "android-prep: WARNING: src/main/res has errors; R was made WITHOUT these files / with these placeholders ($T/aapt.log has the errors):" >&2
  sed 's/^/    /' "$T/r-partial.txt" >&2
else
  rm -f "$T/r-partial.txt"
fi
touch "$RJ"
echo "android-prep: aapt + R classes in $(( $(date +%s) - t1 )) s"
