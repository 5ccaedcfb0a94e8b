#!/usr/bin/env bash
# Fast compile check of some files against the whole tree and all libraries:
#   bash build/check.sh path/to/A.java path/to/B.java ...
# Files elsewhere than src/main, stubs/lib are checked with the test class path as well.
# Other files of the tree are compiled only as far as the given files reference them (-implicit:none),
# so errors in files you did not name can show up: look at your own.
# First run: fetches the libraries with Maven and unpacks them (a few minutes on an empty ~/.m2).
# It reruns aapt when src/main/res or the manifest changed; if the resources have errors, R is made
# without the broken resource files and a warning names them.
set -uo pipefail
[ $# -gt 0 ] || { echo "usage: bash build/check.sh FILE.java..." >&2; exit 2; }
files=()
for f in "$@"; do files+=("$(realpath -m "$f")"); done
cd "$(dirname "$0")/.."
ROOT=$PWD
set -- "${files[@]}"
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T"
export PREP_LENIENT=1

# 1. libraries and class paths (serialised: several developers run this at once)
(
  flock 9
  if [ ! -f "$T/classes/.aar-stamp" ] || [ ! -s "$T/cp.txt" ] || [ pom.xml -nt "$T/cp.txt" ] || [ ! -s "$T/cp-test.txt" ]; then
    echo "check: preparing libraries (mvn generate-sources, build-classpath) ..." >&2
    PREP_SKIP_AAPT=1 mvn -B -ntp generate-sources >"$T/check-mvn.log" 2>&1 || { grep -E '\[exec\]|ERROR' "$T/check-mvn.log" | head -60 >&2; echo "check: mvn generate-sources failed (log: $T/check-mvn.log)" >&2; exit 1; }
    mvn -B -q dependency:build-classpath -DincludeScope=compile -Dmdep.outputFile="$T/cp.txt" >>"$T/check-mvn.log" 2>&1 \
      && mvn -B -q dependency:build-classpath -Dmdep.outputFile="$T/cp-test.txt" >>"$T/check-mvn.log" 2>&1 \
      || { tail -40 "$T/check-mvn.log" >&2; echo "check: build-classpath failed" >&2; exit 1; }
  fi
) 9>"$T/.check-boot.lock" || exit 1

# 2. R classes up to date with src/main/res (android-prep.sh locks itself)
bash build/android-prep.sh "$PWD" "$PWD/$T" "$FW" || exit 1
[ -f "$T/r-partial.txt" ] && echo "check: NOTE: R made without the resource files in $T/r-partial.txt (aapt errors: $T/aapt.log)" >&2

# 3. javac
cp="$T/classes:$(cat "$T/cp.txt")"
sp="src/main/java:stubs/lib:$T/generated-sources/r"
for f in "$@"; do
  case "$f" in
    "$ROOT"/src/main/*|"$ROOT"/stubs/lib/*) ;;
    *) cp="$T/test-classes:$T/classes:$(cat "$T/cp-test.txt")"; sp="$sp:src/test/java:stubs/server/src";;
  esac
done
out=$(mktemp -d /tmp/check.XXXXXX)
trap 'rm -rf "$out"' EXIT
javac -proc:none -nowarn -Xmaxerrs 500 -XDshould-stop.ifError=FLOW -encoding UTF-8 --release 17 -implicit:none \
  -sourcepath "$sp" -cp "$cp" -d "$out" "$@" 2>&1 | grep -v '^Note: '
rc=${PIPESTATUS[0]}
[ $rc = 0 ] && echo "check: OK ($# files)" >&2
exit $rc
