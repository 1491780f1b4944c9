#!/usr/bin/env python3
"""App + AAR library resources with Debian's aapt 1 (no aapt2): what AGP's merge + link would do.
Usage: aapt1-res.py AAPT FRAMEWORK_APK MANIFEST APP_RES R_DIR OUT_AP WORK EXTRA_PKGS CLASSPATH
 1. extracts res/ of every AAR on CLASSPATH (the .aar next to each jar) to WORK/res/NNN-artifact
 2. rewrites what aapt 1 cannot read (fix_values/fix_xml, then drops what references dropped
    things until nothing changes); every rewrite is counted per library in WORK/transform.log
 3. one `aapt package -S APP_RES -S lib1 -S lib2 ...` (first -S wins, --auto-add-overlay)
 4. R.java: APP package (+EXTRA_PKGS) written by aapt; every library package gets exactly the
    symbols of its own R.txt with the merged ids; styleables rebuilt from the AAR's R.txt (platform
    attr ids newer than FRAMEWORK_APK kept), sorted by id, so library bytecode finds every field."""
import collections, os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

aapt, fw, manifest, app_res, rdir, out_ap, work, extra, cp = sys.argv[1:10]
A, AAPT_NS = '{http://schemas.android.com/apk/res/android}', '{http://schemas.android.com/aapt}'
for p, u in [('android', A[1:-1]), ('app', 'http://schemas.android.com/apk/res-auto'), ('aapt', AAPT_NS[1:-1]),
             ('tools', 'http://schemas.android.com/tools'), ('xliff', 'urn:oasis:names:tc:xliff:document:1.2')]:
    ET.register_namespace(p, u)
log, details, where = collections.Counter(), [], ''

def note(what, detail):  # counts per library + one line per rewrite in WORK/transform-details.log
    log[what] += 1; details.append(f'{where}: {what.split(": ", 1)[1]}: {detail}')
dump = subprocess.run([aapt, 'dump', 'resources', fw], capture_output=True, text=True, check=True).stdout
public = set(re.findall(r'spec resource 0x01\w+ android:(\w+/[\w.]+): flags=0x4', dump))
PLATFORM_REF = re.compile(r'[@?]\*?android:(?:(\w+)/)?([\w.]+)')
LOCAL_REF = re.compile(r'\s*(?:@(?!android:|\+)(\w+)/|\?(?!android:)(?:attr/)?)([\w.]+)\s*')
TAG_TYPE = {'string-array': 'array', 'integer-array': 'array', 'array': 'array'}

def unknown_platform(v):  # references a platform resource FRAMEWORK_APK (API 29) does not have
    return v is not None and any(f"{t or 'attr'}/{n}" not in public for t, n in PLATFORM_REF.findall(v))

def local_ref(v):  # 'type/name' of a whole-value reference to an app/library resource, else None
    m = LOCAL_REF.fullmatch(v or '')
    return m and f"{m.group(1) or 'attr'}/{m.group(2)}"

shutil.rmtree(work, ignore_errors=True); shutil.rmtree(rdir, ignore_errors=True)
libs, pkgs = [], []  # (res dir, label), (package, R.txt text)
for jar in (e for e in cp.split(os.pathsep) if e.endswith('.jar')):
    aar = jar[:-4] + '.aar'
    if not os.path.isfile(aar):
        continue
    name = f'{len(libs):03d}-{os.path.basename(jar[:-4])}'
    with zipfile.ZipFile(aar) as z:
        names = sorted(z.namelist())
        pkg = re.search(r'package="([^"]+)"', z.read('AndroidManifest.xml').decode()).group(1)
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        if rtxt.strip() and pkg not in (p for p, _ in pkgs):
            pkgs.append((pkg, rtxt))
        res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
        for n in res:
            z.extract(n, f'{work}/res/{name}')
        if res:
            libs.append((f'{work}/res/{name}/res', name))

def res_files(root):
    for d in sorted(os.listdir(root)):
        for f in sorted(os.listdir(f'{root}/{d}')):
            yield d, f'{root}/{d}/{f}'

macros = {}
for res, _ in libs:
    for d, f in res_files(res):
        if d.startswith('values'):
            macros.update((m.get('name'), (m.text or '').strip()) for m in ET.parse(f).getroot().iter('macro'))

def unmacro(v, lib):
    if v and v.strip().startswith('@macro/'):
        note(f'{lib}: @macro/ reference replaced by the macro value', v.strip())
        v = v.strip()
        while v.startswith('@macro/'):
            v = macros[v[7:]]
    return v

def fix_values(root, lib):
    for el in list(root):
        if el.tag in ('macro', 'overlayable', 'staging-public-group', 'staging-public-group-final', 'public'):
            root.remove(el); note(f'{lib}: dropped <{el.tag}>', el.get('name')); continue
        if el.tag == 'id':
            el.tag = 'item'; el.set('type', 'id'); note(f'{lib}: <id> -> <item type="id">', el.get('name'))
        el.text = unmacro(el.text, lib)
        if el.tag == 'dimen' and (el.text or '').strip().endswith('%'):
            el.tag = 'item'; el.set('type', 'dimen'); el.set('format', 'fraction')
            note(f'{lib}: <dimen>N%</dimen> -> <item type="dimen" format="fraction">', el.get('name'))
        if unknown_platform(el.text) or unknown_platform(el.get('parent')):
            root.remove(el); note(f'{lib}: dropped <{el.tag}> referencing an API>29 platform resource', el.get('name')); continue
        for c in list(el):
            n = c.get('name') or ''
            c.text = unmacro(c.text, lib) if c.tag == 'item' else c.text
            if n.startswith('android:') and f'attr/{n[8:]}' not in public or unknown_platform(c.text):
                el.remove(c); note(f'{lib}: dropped <{el.tag}>/<{c.tag}> using an API>29 platform attr/resource', f"{el.get('name')}/{n or c.text}")
            elif el.tag == 'declare-styleable' and n.startswith('android:') and c.get('format'):
                del c.attrib['format']; note(f'{lib}: format= dropped from a platform <attr> in declare-styleable', f"{el.get('name')}/{n}")

def fix_xml(root, lib, d, f, extracted, ids):
    for el in list(root.iter()):
        for k in list(el.attrib):
            v = el.attrib[k] = unmacro(el.attrib[k], lib)
            if re.fullmatch(r'@id/[\w.]+', v):
                ids.add(v[4:])
            if k.startswith(A) and f'attr/{k[len(A):]}' not in public or unknown_platform(v):
                del el.attrib[k]; note(f'{lib}: dropped XML attribute using an API>29 platform attr/resource', f"{k.split('}')[-1]}={v}")
        for c in list(el):
            if c.tag == AAPT_NS + 'attr':  # inline resource (aapt2 only): move it to a file of its own
                new = f'{os.path.basename(f)[:-4]}__inline{len(extracted)}'
                extracted.append((d, new, c[0]))
                el.set(A + c.get('name')[8:] if c.get('name').startswith('android:') else c.get('name'), f'@{d.split("-")[0]}/{new}')
                el.remove(c); note(f'{lib}: <aapt:attr> inline resource moved to a file', new)

def uses_unknown_platform(root):
    return any(k.startswith(A) and f'attr/{k[len(A):]}' not in public or unknown_platform(v)
               for el in root.iter() for k, v in el.attrib.items())

VERSIONED = re.compile(r'.*-v\d+')  # e.g. color-v31: a file with a fallback in an older configuration

def defines(d, f, root):  # 'type/name' keys a res file defines
    if not d.startswith('values'):
        yield f"{d.split('-')[0]}/{os.path.basename(f).split('.')[0]}"
    elif root is not None:
        yield from (f"{el.get('type') or TAG_TYPE.get(el.tag, el.tag)}/{el.get('name')}" for el in root)
        yield from (f"attr/{el.get('name')}" for el in root.iter('attr'))
    yield from (f'id/{v[5:]}' for el in (root.iter() if root is not None else ()) for v in el.attrib.values() if v.startswith('@+id/'))

files = []  # (res, lib, dir, path, tree or None)
for res, lib in libs:
    ids = set()  # ids used as @id/x: aapt2 accepts forward references, aapt 1 wants them declared
    for d, f in res_files(res):
        where = f[len(work) + 5:]
        if not f.endswith('.xml'):
            files.append((res, lib, d, f, None)); continue
        tree, extracted = ET.parse(f), []
        if d.startswith('values'):
            fix_values(tree.getroot(), lib)
        elif VERSIONED.fullmatch(d) and uses_unknown_platform(tree.getroot()):
            os.remove(f); note(f'{lib}: dropped a -vNN file using an API>29 platform attr/resource', d); continue
        else:
            fix_xml(tree.getroot(), lib, d, f, extracted, ids)
            for d2, new, el in extracted:
                fix_xml(el, lib, d2, f, extracted, ids)
                files.append((res, lib, d2, f'{res}/{d2}/{new}.xml', ET.ElementTree(el)))
        files.append((res, lib, d, f, tree))
    if ids:
        ids_xml = ET.fromstring('<resources>' + ''.join(f'<item type="id" name="{i}"/>' for i in sorted(ids)) + '</resources>')
        files.append((res, lib, 'values', f'{res}/values/aapt1-ids.xml', ET.ElementTree(ids_xml)))
        log[f'{lib}: @id/ references declared in values/aapt1-ids.xml'] += len(ids)

# drop whatever (transitively) references a resource dropped above, until nothing changes
app_defined = {k for d, f in res_files(app_res) for k in defines(d, f, ET.parse(f).getroot() if d.startswith('values') else None)}
changed, dropped = True, set()
while changed:
    defined = app_defined | {k for _, _, d, f, t in files if f not in dropped for k in defines(d, f, t and t.getroot())}
    changed = False
    for res, lib, d, f, t in files:
        if t is None or f in dropped:
            continue
        where = f[len(work) + 5:]
        if VERSIONED.fullmatch(d) and not d.startswith('values') and any(
                local_ref(v) not in defined for el in t.getroot().iter() for v in el.attrib.values() if local_ref(v)):
            dropped.add(f); changed = True; os.path.exists(f) and os.remove(f)
            note(f'{lib}: dropped a -vNN file referencing a dropped resource', d); continue
        for parent in [t.getroot()] + (list(t.getroot()) if d.startswith('values') else []):
            for el in list(parent) if d.startswith('values') else list(parent.iter()):
                refs = [local_ref(el.text), local_ref(el.get('parent'))] if d.startswith('values') else []
                if parent.tag == 'style' and ':' not in el.get('name', ':'):
                    refs.append(f"attr/{el.get('name')}")
                if any(r and r not in defined for r in refs):
                    parent.remove(el); changed = True
                    note(f'{lib}: dropped <{el.tag}> referencing a dropped resource', el.get('name') or el.tag)
                for k, v in list(el.attrib.items()) if not d.startswith('values') else ():
                    if local_ref(v) and local_ref(v) not in defined and not v.startswith('@id/'):
                        del el.attrib[k]; changed = True
                        note(f'{lib}: dropped XML attribute referencing a dropped resource', f"{k.split('}')[-1]}={v}")
for _, _, _, f, t in files:
    if t is not None and f not in dropped:
        t.write(f, encoding='utf-8', xml_declaration=True)
with open(f'{work}/transform.log', 'w') as fh:
    fh.writelines(f'{n:6d}  {k}\n' for k, n in sorted(log.items()))
with open(f'{work}/transform-details.log', 'w') as fh:
    fh.writelines(f'{d}\n' for d in details)
print(f'aapt1-res: {len(libs)} AAR res dirs, {sum(log.values())} rewrites (see {work}/transform.log)')

os.makedirs(rdir, exist_ok=True); os.makedirs(os.path.dirname(out_ap), exist_ok=True)
cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', fw, '-J', rdir, '-F', out_ap,
       '--output-text-symbols', work, '-S', app_res] + [a for res, _ in libs for a in ('-S', res)]
if subprocess.run(cmd).returncode:
    sys.exit('aapt1-res: aapt package failed')

own = set()  # type/name of every resource that APP_RES itself defines: the EXTRA_PKGS R classes hold only these
for d, f in res_files(app_res):
    kind = d.split('-')[0]
    if kind != 'values':
        own.add(f"{kind}/{os.path.basename(f).split('.')[0]}")
    for el in ET.parse(f).getroot().iter() if f.endswith('.xml') else ():
        for v in el.attrib.values():
            if v.startswith('@+id/'):
                own.add('id/' + v[5:])
        if kind == 'values' and el.get('name'):
            t = el.get('type') or {'declare-styleable': 'styleable', 'string-array': 'array', 'integer-array': 'array'}.get(el.tag, el.tag)
            own.add(f"{t}/{el.get('name').replace('.', '_')}")
            for a in el.iter('attr') if el.tag == 'declare-styleable' else ():
                own.add(f"attr/{a.get('name')}")
symbols = [l.split(None, 3) for l in open(f'{work}/R.txt')]
for pkg in (e for e in extra.split(':') if e):
    body = collections.defaultdict(list)
    for kind, t, n, v in symbols:
        if f'{t}/{n}' in own or (t == 'styleable' and f"styleable/{n.split('_')[0]}" in own):
            body[t].append(f"    public static final {kind} {n} = {v};")
    java = [f'/* generated by aapt1-res.py: the app\'s own resources */\npackage {pkg};\n\npublic final class R {{']
    for t, fs in sorted(body.items()):
        java += [f'  public static final class {t} {{'] + fs + ['  }']
    os.makedirs(f"{rdir}/{pkg.replace('.', '/')}", exist_ok=True)
    with open(f"{rdir}/{pkg.replace('.', '/')}/R.java", 'w') as fh:
        fh.write('\n'.join(java) + '\n}\n')

merged = {f'{p[1]}/{p[2]}': p[3] for p in (l.split() for l in open(f'{work}/R.txt')) if p[0] == 'int' and p[1] != 'styleable'}
missing = collections.Counter()
for pkg, rtxt in pkgs:
    fields, arrays, cur = collections.defaultdict(dict), {}, None
    for p in (l.split(None, 3) for l in rtxt.splitlines() if l.strip()):
        if p[0] == 'int[]':
            cur = p[2]; arrays[cur] = ([int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', p[3])], {})
        elif p[1] == 'styleable':  # Foo_attr idx: platform (0x01..) attr ids in an AAR's R.txt are real
            vals, attrs = arrays[cur]
            v = vals[int(p[3])]
            attrs[p[2]] = v if v >> 24 == 1 else int(merged.get(f'attr/{p[2][len(cur) + 1:]}', '0'), 16)
            missing[pkg] += not attrs[p[2]]
        else:
            fields[p[1]][p[2]] = merged.get(f'{p[1]}/{p[2]}', '0')
            missing[pkg] += f'{p[1]}/{p[2]}' not in merged
    for name, (_, attrs) in arrays.items():
        ordered = sorted(attrs.items(), key=lambda a: a[1])  # aapt order: by attr id
        fields['styleable'][name] = '{ ' + ', '.join(f'0x{v:08x}' for _, v in ordered) + ' }'
        fields['styleable'].update((child, str(i)) for i, (child, _) in enumerate(ordered))
    java = [f'/* generated by aapt1-res.py: ids from the merged table */\npackage {pkg};\n\npublic final class R {{']
    for t, fs in sorted(fields.items()):
        java.append(f'  public static final class {t} {{')
        java += [f"    public static final int{'[]' if v.startswith('{') else ''} {n} = {v};" for n, v in sorted(fs.items())]
        java.append('  }')
    os.makedirs(f"{rdir}/{pkg.replace('.', '/')}", exist_ok=True)
    with open(f"{rdir}/{pkg.replace('.', '/')}/R.java", 'w') as fh:
        fh.write('\n'.join(java) + '\n}\n')
print(f'aapt1-res: R for {len(pkgs)} library packages; symbols without a merged id (set to 0): {sum(missing.values())} {dict(+missing)}')
