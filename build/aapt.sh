#!/bin/bash
# Packages src/main/res with every unpacked main AAR's res/ (sanitized copies in target/aar-res) by Debian's aapt v1:
# target/resources.ap_ for Robolectric, and target/gen/**/R.java for the library packages. The app's own R
# stays src/main/java/com/dalvenix/msgport/R.java; res/values/public.xml pins its ids to the same values.
set -e
cd "$(dirname "$0")/.."
AARS=${AARS:-target/aar-res}
S=(); PK=()
for d in $AARS/*; do
  [ -d "$d/res" ] || continue; M=target/aars/main/$(basename $d)/AndroidManifest.xml
  case " $SKIP " in *" $(basename $d) "*) continue;; esac
  S+=(-S "$d/res")
  PK+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $M | head -1)")
done
GEN=${GEN:-target/gen}; rm -rf $GEN; mkdir -p $GEN
EXTRA=$(IFS=:; echo "${PK[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -I /usr/share/android-framework-res/framework-res.apk \
  -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" --extra-packages "$EXTRA" -J $GEN -F ${OUT:-target/resources.ap_} "$@"
rm -f $GEN/com/dalvenix/msgport/R.java
