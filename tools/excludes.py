#!/usr/bin/env python3
"""Regenerates the pom's compiler excludes: one copy of each class (no jakarta imports, then the
largest file, unless FORCE names the part), then drops whatever does not compile, until javac is green.
Usage, from the project's root:  python3 tools/excludes.py            (rewrites the excludes in pom.xml)
                                 python3 tools/excludes.py --check PART...  (one javac pass, PART's errors)"""
import os,re,json,subprocess,collections,sys
root=os.getcwd()
m=collections.defaultdict(list)
pieces=[]
parts=sorted(d for d in os.listdir(root) if os.path.isdir(f'{d}/src/main/java'))
for part in parts+(['stubs'] if os.path.isdir('stubs/src/main/java') else []):
    base=f'{part}/src/main/java'
    for dp,dn,fn in os.walk(base):
        for f in fn:
            if f.endswith('.java'):
                rel=os.path.relpath(os.path.join(dp,f),base)
                if re.search(r'\.\d+\.java$',rel): pieces.append(f'{part}/src/main/java/{rel}')
                else: m[rel].append(part)
# copies built against the size rule: the program's start, and copies that more of their callers compile with (the agent's 009 classes, the 006 SNMP requests, the 005 probe factory whose schema holds the probe, the 006 team layer, ...)
force={
 "com/alroza/ppbe/agent/web/controller/rest/v1/NotificationsController.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/controller/rest/v1/ShutdownEventsController.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/controller/rest/v1/SnmpController.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/status/UpsStatusBattery.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/status/UpsStatusOutput.java": "010_ppbe",
 "com/alroza/ppbe/agent/database/service/DbActionBroadcastService.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/configuration/ConfigurationSettingOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/controller/rest/v1/ConfigurationController.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/eventLogs/EventLogsDataProcessor.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/controller/rest/v1/ConnectedEquipmentController.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/status/UpsStatusOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/summary/UpsSummaryOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/configuration/BatteryOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/configuration/PowerFailureConditionOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/model/ups/configuration/SystemOperator.java": "010_ppbe",
 "com/alroza/ppbe/agent/core/DeviceProperties.java": "009_agent",
 "com/alroza/ppbe/agent/core/DeviceMonitor.java": "009_agent",
 "com/alroza/ppbe/agent/core/ScheduleManager.java": "010_ppbe",
 "com/alroza/ppbe/agent/database/service/DbDevicePropertyService.java": "010_ppbe",
 "com/alroza/ppbe/agent/web/controller/rest/v1/HeaderController.java": "009_agent",
 "com/alroza/ppbe/agent/core/converse/DriverTransaction.java": "009_agent",
 "com/alroza/ppbe/core/snmp/SnmpRequest.java": "006_alroza",
 "com/alroza/ppbe/core/snmp/SnmpRequestSender.java": "006_alroza",
 "com/alroza/ppbe/slave/web/controller/rest/v1/HeaderController.java": "016_slave",
 "com/alroza/ppbe/slave/web/controller/rest/v1/HelpController.java": "016_slave",
 "com/alroza/ppbe/slave/web/model/powerConfiguration/PowerConfigurationOperator.java": "016_slave",
 "com/alroza/ppbe/slave/web/controller/rest/v1/ClientHostController.java": "016_slave",
 "com/alroza/ppbe/core/team/RegisterCallback.java": "005_ppbe",
 "com/alroza/ppbe/core/team/AgentKeepaliveInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/AgentRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/AgentUnregisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/ApcRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/DelayedShutdownTask.java": "006_alroza",
 "com/alroza/ppbe/core/team/HmacVerifier.java": "006_alroza",
 "com/alroza/ppbe/core/team/KeepaliveChecker.java": "006_alroza",
 "com/alroza/ppbe/core/team/KeepaliveVerifier.java": "006_alroza",
 "com/alroza/ppbe/core/team/LocalizedStrings.java": "006_alroza",
 "com/alroza/ppbe/core/team/PduRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/PmuRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/PowerSystemMaintainer.java": "006_alroza",
 "com/alroza/ppbe/core/team/PriorRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/RegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/RegisterTask.java": "006_alroza",
 "com/alroza/ppbe/core/team/RmcRegisterInvoker.java": "006_alroza",
 "com/alroza/ppbe/core/team/i18nMessages.java": "006_alroza",
 "com/alroza/ppbe/core/logging/LogStore.java": "004_ppbe",
 "com/alroza/ppbe/core/control/SnmpOutletControl.java": "005_ppbe",
 "com/alroza/ppbe/core/team/KeepaliveProvider.java": "003_ppbe",
 "com/alroza/ppbe/core/logging/LogRecord.java": "006_alroza",
 "com/alroza/ppbe/core/events/EventProcessor.java": "007_alroza",
 "com/alroza/ppbe/core/events/EventListener.java": "007_alroza",
 "com/alroza/ppbe/core/Startup.java": "002_com",
 "com/alroza/ppbe/core/WebServerThread.java": "002_com",
 "com/alroza/ppbe/slave/ui/web/actions/quickconfig/QuickShutdown.java": "001_com",
 "com/alroza/ppbe/jaxb/PpbeFactory.java": "005_ppbe"
}
def jak(p): return bool(re.search(r'^import jakarta\.',open(p,errors='replace').read(),re.M))
chosen={};others={}
for rel,ps in m.items():
    c=sorted(((not jak(f'{p}/src/main/java/{rel}'), os.path.getsize(f'{p}/src/main/java/{rel}'), p) for p in ps),reverse=True)
    ch=force.get(rel,c[0][2]) if force.get(rel) in ps else c[0][2]
    if 'stubs' in ps: ch='stubs'
    chosen[rel]=ch
    for x in c:
        if x[2]!=ch: others[f'{x[2]}/src/main/java/{rel}']=ch
cur=[f'{p}/src/main/java/{rel}' for rel,p in sorted(chosen.items())]
import tempfile
tmp=tempfile.mkdtemp()
subprocess.run(['mvn','-q','-B','dependency:build-classpath','-Dmdep.outputFile='+tmp+'/cp.txt'],check=True)
cp=open(tmp+'/cp.txt').read().strip()
failed={}
if len(sys.argv)>1 and sys.argv[1]=='--check':
    import tempfile
    d=tempfile.mkdtemp(); lst=d+'/files.txt'
    open(lst,'w').write('\n'.join(cur)+'\n')
    r=subprocess.run(['javac','-J-Xmx3g','-d',d+'/out','-cp',cp,'-encoding','UTF-8','-nowarn','-Xmaxerrs','100000','-proc:none','@'+lst],capture_output=True,text=True)
    subprocess.run(['rm','-rf',d])
    out=(r.stdout+r.stderr).splitlines(); keep=False; n=collections.Counter(); shown=[]
    for l in out:
        mm=re.match(r'^(\S+?)/\S+\.java:\d+: error:',l)
        if mm: keep=mm.group(1) in sys.argv[2:]; n[mm.group(1)]+=1
        if keep: shown.append(l)
    print('\n'.join(shown)); print('errors per part:',dict(sorted(n.items())))
    sys.exit(0)
for i in range(40):
    subprocess.run('rm -rf '+tmp+'/out && mkdir -p '+tmp+'/out',shell=True)
    open(tmp+'/files.txt','w').write('\n'.join(cur)+'\n')
    r=subprocess.run(['javac','-J-Xmx8g','-d',tmp+'/out','-cp',cp,'-encoding','UTF-8','-nowarn','-Xmaxerrs','100000','-proc:none','@'+tmp+'/files.txt'],capture_output=True,text=True)
    out=r.stdout+r.stderr
    if r.returncode==0: break
    bad=collections.OrderedDict(); last=None
    for line in out.splitlines():
        mm=re.match(r'^(\S+\.java):\d+: error: (.*)',line)
        if mm:
            last=mm.group(1); bad.setdefault(last,[])
            msg=mm.group(2)
            pk=re.match(r'package (\S+) does not exist',msg)
            if pk: bad[last].append(pk.group(1)+'.*')
            elif 'cannot find symbol' not in msg and len(bad[last])<3: bad[last].append(msg[:60])
            continue
        sm=re.match(r'\s+symbol:\s+(?:class|variable|method|interface)?\s*(\S+)',line)
        if sm and last: bad[last].append(sm.group(1))
    if not bad: print(out[-3000:]); sys.exit(1)
    for f,syms in bad.items():
        u=[];[u.append(s) for s in syms if s not in u]
        failed[f]=u[:4] if i==0 else (['excluded classes']+u[:3])
    cur=[f for f in cur if f not in bad]
    print('iter',i,'failed',len(bad),file=sys.stderr)
# write excludes
lines=[]
def esc(s): return s.replace('--','- -').replace('<','').replace('>','')
byp=collections.defaultdict(lambda:{'o':[],'f':[],'p':[]})
for f,ch in others.items(): byp[f.split('/')[0]]['o'].append((f,ch))
for f,s in failed.items(): byp[f.split('/')[0]]['f'].append((f,s))
for f in pieces: byp[f.split('/')[0]]['p'].append(f)
for part in sorted(byp):
    d=byp[part]
    bych=collections.defaultdict(list)
    for f,ch in d['o']: bych[ch].append(f)
    for ch in sorted(bych):
        lines.append(f'            <!-- {part}: another copy is built: {ch} -->')
        lines+= [f'            <exclude>{f}</exclude>' for f in sorted(bych[ch])]
    if d['p']:
        lines.append(f'            <!-- {part}: pieces of a class, still to be moved into it -->')
        lines+= [f'            <exclude>{f}</exclude>' for f in sorted(d['p'])]
    if d['f']:
        lines.append(f'            <!-- {part}: does not compile yet: missing classes, members or fixes (named after each file) -->')
        lines+= [f'            <exclude>{f}</exclude> <!-- {esc(", ".join(s))} -->' for f,s in sorted(d['f'])]
pom=open('pom.xml').read()
pom=re.sub(r'(          <excludes>\n).*?(          </excludes>)',lambda mm: mm.group(1)+'\n'.join(lines)+'\n'+mm.group(2),pom,flags=re.S)
open('pom.xml','w').write(pom)
print('included',len(cur),'failed',len(failed),'others',len(others),'pieces',len(pieces))
