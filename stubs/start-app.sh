#!/usr/bin/env bash
# Starts the app as a user of this checkout would: the plant API stand-in on 127.0.0.1 serving
# the folder given (default target/plant; put Current_EWS_<version>.apk files there to offer an
# update), then the app from its launcher under Robolectric (src/test/java/.../AppStarter.java).
set -eu
cd "$(dirname "$0")/.."
port=${EWS_PORT:-18001}
folder=${1:-target/plant}
mkdir -p "$folder"
java stubs/server/PlantApiServer.java "$port" "$folder" tenant-1 &
trap "kill $!" EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.5; done
mvn -q test -Dtest=AppStarter -Dsurefire.failIfNoSpecifiedTests=false \
    -Dews.host="http://127.0.0.1:$port/" -Dews.tenant=tenant-1
