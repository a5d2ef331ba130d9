#!/bin/sh
set -e
command -v aapt >/dev/null || { apt-get update; apt-get install -y aapt android-framework-res; }
mvn -q dependency:copy-dependencies -DoutputDirectory=target -DexcludeArtifactIds=android-all
cat > target/J.java <<'J'
import com.android.tools.build.jetifier.processor.*;
class J { public static void main(String[] a) {
  var f = new java.io.File("target/refresh-layout-kernel-2.1.0.aar");
  Processor.Companion.createProcessor(com.android.tools.build.jetifier.core.config.ConfigParser.INSTANCE.loadDefaultConfig(),
    false, false, true, null, null).transform(java.util.Set.of(new FileMapping(f, f)), false);
}}
J
java -cp "target/*" target/J.java
S=; P=com.rs.hbqyt.cn
for a in target/*.aar; do
  d=${a%.aar}; unzip -qo $a -d $d; unzip -qo $d/classes.jar -d target/classes
  [ ! -d $d/res ] || S="$S -S $d/res"; P=$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
aapt package -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S --extra-packages $P \
  -I /usr/share/android-framework-res/framework-res.apk -F target/app.ap_ -J target
javac -d target/classes $(find target -name R.java)
mvn -B "$@"
