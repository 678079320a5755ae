#!/bin/sh
# Stand-in for the installed service script of the same name: on this machine it records the call in
# ./bin/standin.log and keeps the pmp service's state in ./bin/pmp.state. Run by the program itself
# (Startup start, or an app's own main), it restarts that program as the service would: it stops it and
# runs the same command again in the folder (output in ./bin/pmp.log). Run by the watchdog, it only records.
cd "$(dirname "$0")/.." || exit 1
echo "$(date '+%Y-%m-%d %H:%M:%S') restartService.sh restart" >> bin/standin.log
echo running > bin/pmp.state
case "$(tr '\0' ' ' < /proc/$PPID/cmdline)" in
  *" com.alroza.ppbe.startup.Startup start"*|*" com.alroza.ppbe."*"WebApp"*)
    cp /proc/$PPID/cmdline bin/pmp.cmdline
    setsid sh -c "kill $PPID; while kill -0 $PPID 2>/dev/null; do sleep 1; done; exec xargs -0 -a bin/pmp.cmdline env" >> bin/pmp.log 2>&1 < /dev/null &
    ;;
esac
