#!/usr/bin/env bash
# The one test command: installs and starts what the tests need, then builds and runs every test.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/services.sh
mvn -B test
