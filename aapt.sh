set -e
S= P=
rm -rf target/aar target/r
mkdir -p target/aar target/r target/classes
for a in $(sed -n 's/.*:aar=//p' target/p); do
  d=target/aar/$(basename $a)
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d target/classes
  [ -d $d/res ] || continue
  find $d/res -path '*values*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  S="$S -S $d/res" P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/r -F target/app.ap_
javac -nowarn -d target/classes $(find target/r -name R.java)
