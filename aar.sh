#!/bin/sh -e
# Takes classes.jar out of each AAR, for the pom's system-scope jars.
for a in com.android.volley:volley:1.2.1 com.google.android.gms:play-services-tasks:18.2.0 \
  com.google.android.gms:play-services-basement:18.3.0 androidx.test:monitor:1.8.0; do
  n=$(echo $a | cut -d: -f2)
  mvn -q dependency:copy -Dartifact=$a:aar -DoutputDirectory=target/aar -Dmdep.stripVersion=true
  unzip -p target/aar/$n.aar classes.jar > target/aar/$n.jar
done
