#!/bin/bash
# Usage: tools/aapt2.sh <app dir> <aars dir>: compiles each aar's res and the app's res with its pinned ids
# (tools/public.py), links target/res.apk for Robolectric and the R classes of every package.
set -euo pipefail
B=${1:-.}; T=$B/target; A=${2:-$T/aars}; F=$T/flat; S=$B/../src/main
mkdir -p $T/generated-sources/r $F
R=(); P=(app app.auth)
for d in "$A"/*/; do
  n=$(basename $d)
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then
    [ -f $F/$n.zip ] || aapt2 compile --dir "$d/res" -o $F/$n.zip
    R+=(-R $F/$n.zip)
  fi
  if [ -s "$d/R.txt" ]; then P+=("$pkg"); fi
done
python3 $B/../tools/public.py $S/java $T/public-res
aapt2 compile --dir $S/res -o $F/app.zip
aapt2 compile --dir $T/public-res -o $F/public.zip
EXTRA=$(IFS=:; echo "${P[*]}")
aapt2 link -o $T/res.apk -I /usr/share/android-framework-res/framework-res.apk \
  --manifest $S/AndroidManifest.xml --auto-add-overlay "${R[@]}" -R $F/app.zip -R $F/public.zip \
  --java $T/generated-sources/r --extra-packages "$EXTRA" ${AAPT2_EXTRA:-}
# BuildConfig of the manifest package, with the fields the code reads
mkdir -p $T/generated-sources/r/com/prothomalo/northamerica
cat > $T/generated-sources/r/com/prothomalo/northamerica/BuildConfig.java <<'JAVA'
package com.prothomalo.northamerica;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.prothomalo.northamerica";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prothomaloNorthAmerica";
}
JAVA
