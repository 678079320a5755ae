#!/bin/sh
# Stand-in for the installed service script of the same name: on this machine it only records the
# call in ./bin/standin.log and keeps the jre service's state in ./bin/jre.state.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') startJreUpdate.sh start" >> bin/standin.log

