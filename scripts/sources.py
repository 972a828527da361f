#!/usr/bin/env python3
"""Builds target/java-in: a tree of symlinks to every source under src/main/java except those that
left-out.txt names (the one list of sources not yet in the build). Called by the pom in generate-sources.
usage: sources.py <basedir> <builddir>"""
import os, sys
base, target = sys.argv[1], sys.argv[2]
src = os.path.join(base, 'src', 'main', 'java')
out = os.path.join(target, 'java-in')
left = set()
for line in open(os.path.join(base, 'left-out.txt'), encoding='utf-8'):
    line = line.split('#', 1)[0].strip()
    if line:
        left.add(line)
want = {}
for dp, dn, fn in os.walk(src):
    for f in fn:
        if f.endswith(('.java', '.kt')):
            rel = os.path.relpath(os.path.join(dp, f), src)
            if rel not in left:
                want[rel] = os.path.join(dp, f)
unknown = left - {os.path.relpath(os.path.join(dp, f), src) for dp, dn, fn in os.walk(src) for f in fn}
for u in sorted(unknown):
    print(f'left-out.txt names a file that does not exist: {u}', file=sys.stderr)
have = set()
for dp, dn, fn in os.walk(out):
    for f in fn:
        rel = os.path.relpath(os.path.join(dp, f), out)
        if rel not in want or os.readlink(os.path.join(dp, f)) != want[rel]:
            os.remove(os.path.join(dp, f))
        else:
            have.add(rel)
for rel, path in want.items():
    if rel not in have:
        os.makedirs(os.path.dirname(os.path.join(out, rel)), exist_ok=True)
        os.symlink(path, os.path.join(out, rel))
print(f'sources: {len(want)} in the build, {len(left)} left out')
