#!/usr/bin/env bash
# Starts the app in its host, Robolectric: runs the ad-config stand-in server on this machine, points
# the app at it through the JVM's proxy properties, and launches SplashActivity as the launcher does
# (AppStartTest: permissions allowed as a user would, the splash running on to MainActivity). Prints
# the activity reached and saves that screen as target/app-start.png.
set -euo pipefail
cd "$(dirname "$0")"
PORT="${ADCONFIG_PORT:-18089}"
mvn -B -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" com.tormelor.stub.adconfig.AdConfigServer "$PORT" &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
mvn -B test -Dtest=AppStartTest -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$PORT" 2>&1 \
    | grep -E "AdConfig|Activity reached|Screen saved|Tests run:|BUILD"
