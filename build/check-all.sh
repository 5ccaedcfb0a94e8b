#!/usr/bin/env bash
# javac over ALL sources (src/main/java + stubs/lib + R), printing the error count of each file:
#   bash build/check-all.sh [-v]      (-v also prints the full javac output)
# Full output: target/check-all.log. Summary: target/check-all.txt.
# "excluded" marks files still listed in the pom's compiler <excludes>.
# Note: javac reports no type errors at all while any file has a syntax error (then only those show).
set -uo pipefail
cd "$(dirname "$0")/.."
T=target
# prepare libraries, class path and R exactly as check.sh does (check.sh with no real file)
tmp=$(mktemp -d /tmp/check-all.XXXXXX); trap 'rm -rf "$tmp"' EXIT
echo 'class CheckAllDummy {}' > "$tmp/CheckAllDummy.java"
bash build/check.sh "$tmp/CheckAllDummy.java" >/dev/null 2>"$tmp/prep.err" || { cat "$tmp/prep.err" >&2; exit 1; }
grep -q 'NOTE: R made without' "$tmp/prep.err" && echo "check-all: NOTE: src/main/res has errors; R uses placeholders (see $T/r-partial.txt)" >&2

find src/main/java stubs/lib -name '*.java' 2>/dev/null | sort > "$tmp/files"
find "$T/generated-sources/r" -name '*.java' > "$tmp/rfiles"
javac -proc:none -nowarn -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 --release 17 -implicit:none \
  -cp "$T/classes:$(cat "$T/cp.txt")" -d "$tmp/out" @"$tmp/files" @"$tmp/rfiles" > "$T/check-all.log" 2>&1
rc=$?
[ "${1:-}" = -v ] && cat "$T/check-all.log"
sed -n 's#^\([^:]*\.java\):[0-9]*: error:.*#\1#p' "$T/check-all.log" | sort | uniq -c | sort -k2 > "$tmp/counts"
grep -o '<exclude>[^<]*</exclude>' pom.xml | sed 's#<exclude>\(.*\)</exclude>#src/main/java/\1#' | sort > "$tmp/excluded"
{
  echo "# errors  file  (excluded = in the pom's compiler excludes)"
  while read -r f; do
    n=$(awk -v f="$f" '$2==f {print $1}' "$tmp/counts"); n=${n:-0}
    ex=""; grep -qxF "$f" "$tmp/excluded" && ex=" excluded"
    printf '%5d  %s%s\n' "$n" "$f" "$ex"
  done < "$tmp/files"
} > "$T/check-all.txt"
cat "$T/check-all.txt"
total=$(wc -l < "$tmp/files"); bad=$(wc -l < "$tmp/counts")
echo "check-all: $((total-bad)) of $total files without errors; $(grep -c 'excluded$' "$T/check-all.txt" | tr -d ' ') excluded in pom.xml, of which $(grep -c '^ *0  .*excluded$' "$T/check-all.txt") now without errors; javac exit $rc (log: $T/check-all.log)"
