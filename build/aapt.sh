# Run by the build (maven-antrun-plugin, generate-sources): aapt.sh <aar folder> <target folder>.
# Unpacks the AARs that maven-dependency-plugin copied, puts their classes on the class paths and
# makes R and the resource package (resources.ap_, which Robolectric reads) with Debian's aapt.
aars=$1 target=$2
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" src/main/assets
res=() packages=com.facebook.ads
for scope in main test; do
  classes=$target/classes; [ $scope = test ] && classes=$target/test-classes
  for aar in "$aars/$scope"/*.aar; do
    dir=$aars/unpacked/$(basename "$aar" .aar)
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
    done
    rm -rf "$classes/META-INF"
    [ $scope = test ] && continue
    package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    packages=$packages:$package
    # AndroidX resources clash with the support library's in aapt: their R classes still come
    # from --extra-packages.
    case "$(basename "$aar")" in androidx.*) continue;; esac
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --custom-package com.fennebex.coloringbook.colorbynumber --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
