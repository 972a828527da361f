#!/usr/bin/env python3
"""Writes an R class for each AAR package: the symbols of the AAR's own R.txt, with the ids of the linked
resource table (aapt2 --output-text-symbols). AAR classes read their R fields at run time. Styleables are built
from the AAR's own R.txt, so an attribute that the link left out (one newer than the framework-res.apk linked
against, e.g. android:lStar) keeps its place, with its id from the android-all jar that the tests run on.
usage: aar-r.py <linked R.txt> <gen dir> <packages already generated, colon-separated> <aar dir> <android jar>
                <aar names...>"""
import os, re, subprocess, sys
linked, gen, done, aardir, android_jar, names = (sys.argv[1], sys.argv[2], set(sys.argv[3].split(':')),
                                                 sys.argv[4], sys.argv[5], sys.argv[6:])
table = {}
for line in open(linked):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    table[(typ, name)] = (kind, value)
framework = {}  # android attr name -> id, for attributes the link left out
def framework_attr(name):
    if not framework:
        framework[''] = 0
        out = subprocess.run(['javap', '-constants', '-cp', android_jar, 'android.R$attr'],
                             capture_output=True, text=True).stdout
        for m in re.finditer(r'int (\w+) = (-?\d+);', out):
            framework[m.group(1)] = int(m.group(2))
    return framework.get(name)

for n in names:
    d = os.path.join(aardir, n)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
    if not m or m.group(1) in done:
        continue
    pkg = m.group(1); done.add(pkg)
    rows = [l.rstrip('\n').split(' ', 3) for l in open(os.path.join(d, 'R.txt')) if l.count(' ') >= 3]
    arrays = {name for kind, typ, name, v in rows if kind == 'int[]' and typ == 'styleable'}
    owner_of = {}
    for kind, typ, name, v in rows:
        if typ == 'styleable' and kind == 'int':
            owner = max((a for a in arrays if name.startswith(a + '_')), key=len, default=None)
            if owner:
                owner_of[name] = (owner, name[len(owner) + 1:])
    def attr_id(entry):  # an entry of a styleable: android_<name> or the app's own attr <name>
        if entry.startswith('android_'):
            return framework_attr(entry[8:])
        kv = table.get(('attr', entry))
        return int(kv[1], 16) if kv else None
    members = {}
    for field, (owner, entry) in owner_of.items():
        nid = attr_id(entry)
        if nid is not None:
            members.setdefault(owner, []).append((nid, field))
    new_arrays, new_index = {}, {}
    for sname in arrays:
        ms = sorted(set(members.get(sname, [])))
        new_arrays[sname] = sorted({x for x, _ in ms})
        new_index.update({field: new_arrays[sname].index(x) for x, field in ms})
    types = {}
    for kind, typ, name, value in rows:
        if typ == 'styleable':
            if kind == 'int[]':
                types.setdefault(typ, []).append(
                    f'    public static final int[] {name} = {{ {", ".join("0x%08x" % x for x in new_arrays[name])} }};')
            elif name in new_index:
                types.setdefault(typ, []).append(f'    public static final int {name} = {new_index[name]};')
        elif (typ, name) in table:
            types.setdefault(typ, []).append(f'    public static final int {name} = {table[(typ, name)][1]};')
    out = [f'package {pkg};\n\npublic final class R {{']
    for typ in sorted(types):
        out.append(f'  public static final class {typ} {{')
        out.extend(types[typ])
        out.append('  }')
    out.append('}\n')
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out))
