# Unpacks the AARs in target/aar and runs aapt on their resources and the app's: target/res.apk and R classes.
set -e
cd target
rm -rf aars gen
mkdir -p aars gen classes
res=() pkgs=()
for a in aar/*.aar; do
  d=aars/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d classes
  [ ! -d "$d/res" ] || res+=(-S "$d/res")
  pkgs+=($(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -A ../src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J gen -F res.apk
javac -nowarn -d classes $(find gen -name '*.java')
