#!/usr/bin/env bash
# The one test command: builds the library and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B test
