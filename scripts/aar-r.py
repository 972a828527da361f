#!/usr/bin/env python3
"""Writes an R class for each AAR package: the symbols of the AAR's own R.txt, with the ids of the linked
resource table (aapt2 --output-text-symbols). AAR classes read their R fields at run time.
usage: aar-r.py <linked R.txt> <gen dir> <packages already generated, colon-separated> <aar dir> <aar names...>"""
import os, re, sys
linked, gen, done, aardir, names = sys.argv[1], sys.argv[2], set(sys.argv[3].split(':')), sys.argv[4], sys.argv[5:]
table = {}
for line in open(linked):
    kind, typ, name, value = line.rstrip('\n').split(' ', 3)
    table[(typ, name)] = (kind, value)
for n in names:
    d = os.path.join(aardir, n)
    m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
    if not m or m.group(1) in done:
        continue
    pkg = m.group(1); done.add(pkg)
    types = {}
    for line in open(os.path.join(d, 'R.txt')):
        parts = line.split(' ', 3)
        if len(parts) < 3:
            continue
        typ, name = parts[1], parts[2]
        if (typ, name) in table:
            types.setdefault(typ, []).append((name, table[(typ, name)]))
    out = [f'package {pkg};\n\npublic final class R {{']
    for typ in sorted(types):
        out.append(f'  public static final class {typ} {{')
        for name, (kind, value) in types[typ]:
            if kind == 'int[]':
                out.append(f'    public static final int[] {name} = {value.strip()};')
            else:
                out.append(f'    public static final int {name} = {value};')
        out.append('  }')
    out.append('}\n')
    path = os.path.join(gen, *pkg.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, 'w').write('\n'.join(out))
