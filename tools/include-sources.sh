#!/bin/bash
# Dev aid. Usage (in the repo root): bash tools/include-sources.sh REGEX
# Takes the build-excludes.txt lines matching REGEX out of the list, compiles the app, and puts back every
# file that still fails (repeating until the build is clean). Errors of the files put back: app/target/include-errors.log
set -u
re=$1; log=app/target/include.log; mkdir -p app/target
[ -d aar-deps/target/aars ] || { echo "build aar-deps first: mvn -q install -pl .,aar-deps,aar-test-deps" >&2; exit 1; }
cp build-excludes.txt app/target/excludes.before
grep -vE "$re" build-excludes.txt > app/target/ex.new; head -1 build-excludes.txt | grep -q '^#' || true
mv app/target/ex.new build-excludes.txt
: > app/target/include-errors.log
for i in $(seq 1 12); do
  rm -rf app/target/classes   # no class of a file put back may stay behind for the next round
  MAVEN_OPTS=${MAVEN_OPTS:--Xmx3g} mvn -B -o -q -pl app compile -Dkotlin.compiler.daemon=false > $log 2>&1 && { echo "clean after $i round(s)"; break; }
  grep -oE "main-src/[^:]+\.(kt|java)" $log | sed 's#main-src/##; s/\$\$/??/' | sort -u > app/target/bad
  n=$(wc -l < app/target/bad); echo "round $i: $n files fail, put back"
  if [ "$n" = 0 ]; then grep -E "ERROR|e: " $log | head -30; exit 1; fi
  grep -E "ERROR" $log | grep -v "^\[ERROR\] *$" >> app/target/include-errors.log
  { head -1 build-excludes.txt; (tail -n +2 build-excludes.txt; cat app/target/bad) | sort -u; } > app/target/ex.new && mv app/target/ex.new build-excludes.txt
done
echo "now in the build: $(comm -23 <(sort app/target/excludes.before) <(sort build-excludes.txt) | wc -l) more files"
comm -23 <(sort app/target/excludes.before) <(sort build-excludes.txt) > app/target/included.txt
