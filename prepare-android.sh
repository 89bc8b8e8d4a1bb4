#!/bin/bash
# Run by Maven (pom.xml, phase initialize). Puts the androidx libraries of deps.txt on the class path
# (each AAR's classes.jar, each jar, unzipped into target/classes, test ones into target/test-classes),
# packages the app's resources with the AARs' through Debian's aapt for Robolectric, and compiles
# the libraries' R classes. Each entry of deps.txt is taken without its own dependencies.
set -euo pipefail
cd "$(dirname "$0")"
T=target D=target/deps A=target/aar
[ -f $T/app.apk ] && [ -z "$(find deps.txt src/main/AndroidManifest.xml src/main/res src/main/assets -newer $T/app.apk)" ] && exit 0
mkdir -p $D $A $T/classes $T/test-classes/com/android/tools
if [ ! -f $D/done ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    grep -v '^#' deps.txt | while IFS=: read -r g a v t s; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > $D/pom.xml
  mvn -B -q -f $D/pom.xml dependency:copy-dependencies -DoutputDirectory=. -Dmdep.prependGroupId=true
  touch $D/done
fi
res=() pkgs=()
while IFS=: read -r g a v t s; do
  f=$D/$g.$a-$v.$t out=$T/classes
  [ "$s" = test ] && out=$T/test-classes
  if [ "$t" = jar ]; then unzip -qo $f -d $out; continue; fi
  x=$A/$g.$a && rm -rf $x && unzip -qo $f -d $x
  for j in $x/classes.jar $x/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
  [ -d $x/res ] || continue
  # aapt1 knows neither aapt2's <id name="x"/> nor API 31's android:lStar.
  find $x/res -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; /android:lStar/d' {} +
  res+=(-S $x/res) pkgs+=($(sed -nE 's/.*package="([^"]*)".*/\1/p' $x/AndroidManifest.xml))
done < <(grep -v '^#' deps.txt)
rm -rf $T/r && mkdir -p $T/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/r -F $T/app.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The committed R.java stays the app's R. androidx.core reads android:lStar's index, which stands in for lStar's.
rm $T/r/com/example/acuarios/R.java
sed -i -E 's/^(\s*public static final int ColorStateListItem_)lStar( = [0-9]+;)/&\n\1android_lStar\2/' $T/r/androidx/core/R.java
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
find $T/classes $T/test-classes -name module-info.class -delete
echo "android_resource_apk=$PWD/$T/app.apk" > $T/test-classes/com/android/tools/test_config.properties
