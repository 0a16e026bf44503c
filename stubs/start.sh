#!/usr/bin/env bash
# The start command: builds if needed, runs the backend stand-in on 127.0.0.1:8080 and launches the
# app's launcher activity under Robolectric (stubs/start/StartApp.java), printing each screen it reaches.
set -e
cd "$(dirname "$0")/.."
mvn -q -B test-compile exec:exec@start
