#!/usr/bin/env bash
# Starts the stand-in car server (stubs/CarServer.java) with its sample data on 127.0.0.1:8988, then
# starts the app (TPCApplication and MainActivity) under Robolectric, lets it load and writes its
# screen to target/screens/app.png. Extra arguments go to Maven, e.g. -Dtpc.out=target/screens/x.png
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
java stubs/CarServer.java --data stubs/car-data > target/car-server.log 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -B -q test-compile exec:exec@run "$@"
