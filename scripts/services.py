#!/usr/bin/env python3
"""process-classes: drops from target/classes/META-INF/services/* the providers whose class is not compiled
(their source is on left-out.txt), so that java.util.ServiceLoader doesn't fail on them.
usage: services.py <builddir>"""
import os, sys
d = os.path.join(sys.argv[1], 'classes', 'META-INF', 'services')
for f in os.listdir(d) if os.path.isdir(d) else []:
    p = os.path.join(d, f); keep = []
    for line in open(p, encoding='utf-8'):
        name = line.split('#', 1)[0].strip()
        if not name or os.path.exists(os.path.join(sys.argv[1], 'classes', *name.split('.')) + '.class'):
            keep.append(line)
        else:
            print(f'services: {f}: {name} is not in the build')
    open(p, 'w', encoding='utf-8').write(''.join(keep))
