#!/usr/bin/env bash
# Unpacks the AARs Maven resolved (classes onto the class path, resources to aapt2),
# then compiles and links the resources with Debian's aapt2, writing the R classes and target/resources.ap_.
set -euo pipefail
pkg=$1
cd "$(dirname "$0")"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r $t/res-flat
main=$(tr ':' '\n' < $t/aars-main.txt | sort)
test=$(tr ':' '\n' < $t/aars-test.txt | sort)
links=() extra=
for aar in $test; do
    [ -f "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir=$t/aars/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    fi
    if grep -qxF "$aar" <<< "$main"; then out=$t/classes; else out=$t/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d $out -x 'META-INF/*' 2>&1 | grep -v '^caution' || true
    done
    if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ] && grep -qxF "$aar" <<< "$main"; then
        [ -f $t/res-flat/$name.zip ] || aapt2 compile --dir "$dir/res" -o $t/res-flat/$name.zip
        links+=(-R $t/res-flat/$name.zip)
        extra=${extra:+$extra:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
aapt2 compile --dir src/main/res -o $t/res-flat/app.zip
aapt2 link --auto-add-overlay --no-version-vectors --manifest src/main/AndroidManifest.xml -I $fw \
    "${links[@]}" -R $t/res-flat/app.zip -A src/main/assets \
    --java $t/generated-sources/r --custom-package "$pkg" --extra-packages "$extra" -o $t/resources.ap_
