// Runs in the initialize phase (gmavenplus). Maven has resolved the (flat) dependency list; AAR artifacts
// are resolved as .aar files that Maven leaves off every class path. This script:
//  1. unpacks each AAR's classes.jar, libs/*.jar, res/, R.txt, AndroidManifest.xml under target/aar/
//  2. repoints the AAR artifact to its classes.jar and marks it "added to class path", so kapt, kotlinc,
//     javac, surefire and exec all see it (they read project.artifacts / *ClasspathElements afterwards)
//  3. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app, R.txt, resource apk
//  4. writes R classes for every library package from its own R.txt with the ids aapt assigned
//  5. writes com/android/tools/test_config.properties for Robolectric
import java.util.zip.ZipFile

// aapt 1 (Debian, Android 10) cannot read some aapt2-era resource syntax that AARs ship.
// Rewrites an unpacked AAR's res/ in place so that aapt 1 accepts it.
def SANITIZE_VERSION = 'v3'
def DROP_ATTRS = ['lStar']   // android: attributes newer than Debian's framework-res (API 29)
def sanitize = { File res ->
    if (!res.isDirectory()) return
    // configurations for API 30+ can only name API 30+ framework resources: drop them (runtime falls back)
    res.eachDir { d -> def m = d.name =~ /-v(\d+)$/; if (m.find() && m.group(1).toInteger() >= 30) d.deleteDir() }
    def macros = [:]
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || !f.parentFile.name.startsWith('values')) return
        def s = f.getText('UTF-8'); def o = s
        // <macro name="n">value</macro> (aapt2 only): remember, drop, inline at the references below
        s = s.replaceAll(/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/) { all, n, v -> macros[n] = v.trim(); '' }
        // <id name="x"/> -> <item type="id" name="x"/>
        s = s.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        s = s.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
        // the same attr twice in one declare-styleable
        s = s.replaceAll(/(?s)<declare-styleable\b[^>]*>.*?<\/declare-styleable>/) { String block ->
            def seen = [] as Set
            block.replaceAll(/<attr\s+name="([^"]+)"([^>]*?)\/>/) { all, n, rest -> seen.add(n) ? all : '' }
        }
        // <attr format=".." name="android:x"/> redefines a framework attr: keep the reference only
        s = s.replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')
        DROP_ATTRS.each { a -> s = s.replaceAll(/<attr\s+name="android:${a}"\s*\/>/, '') }
        // <dimen>30%</dimen> (fraction dimen) -> an item with format fraction
        s = s.replaceAll(/<dimen\s+name="([^"]+)"\s*>\s*([0-9.]+%)\s*<\/dimen>/, '<item name="$1" type="dimen" format="fraction">$2</item>')
        if (s != o) f.write(s, 'UTF-8')
    }
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml') || f.parentFile.name.startsWith('values')) return
        def s = f.getText('UTF-8'); def o = s
        // aapt 1 wants @+id at the first (even forward) use of an id in a file
        s = s.replaceAll(/"@id\//, '"@+id/')
        DROP_ATTRS.each { a -> s = s.replaceAll(/\s+android:${a}="[^"]*"/, '') }
        if (s != o) f.write(s, 'UTF-8')
    }
    if (macros) res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def s = f.getText('UTF-8')
        if (s.contains('@macro/')) f.write(s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }, 'UTF-8')
    }
}
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def t0 = System.currentTimeMillis()

// ---- sources: src/main/java less the files in build/not-building.txt, mirrored to target/src-included ----
def srcMain = new File(project.basedir, 'src/main/java')
def included = new File(project.build.directory, 'src-included')
def listFile = new File(project.basedir, 'build/not-building.txt')
def notBuilding = listFile.exists() ? listFile.readLines('UTF-8')*.trim().findAll { it && !it.startsWith('#') } as Set : [] as Set
included.deleteDir()
srcMain.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcMain.toPath().relativize(f.toPath()).toString()
    if (rel in notBuilding) return
    def out = new File(included, rel); out.parentFile.mkdirs()
    java.nio.file.Files.copy(f.toPath(), out.toPath())
}
// outside code that no registry serves gets a small replacement under stubs/ (one source root per folder with a java/)
def stubsDir = new File(project.basedir, 'stubs')
if (stubsDir.isDirectory()) stubsDir.eachDir { d -> def j = new File(d, 'java'); if (j.isDirectory()) project.addCompileSourceRoot(j.path) }
log.info("sources: ${notBuilding.size()} files of src/main/java left out (build/not-building.txt)")

// ---- Compose compiler plugin: only the "-embeddable" build (relocated org.jetbrains.kotlin.com.intellij.*)
// is on Maven Central, but kotlin-maven-plugin runs the unrelocated kotlin-compiler. Undo the relocation.
def kp = new File(project.build.directory, 'kotlin-plugins')
def emb = new File(kp, 'kotlin-compose-compiler-plugin-embeddable.jar')
def unshaded = new File(kp, 'kotlin-compose-compiler-plugin-unshaded.jar')
if (emb.exists() && (!unshaded.exists() || unshaded.lastModified() < emb.lastModified())) {
    def remapper = new org.objectweb.asm.commons.Remapper() {
        String map(String n) { n.startsWith('org/jetbrains/kotlin/com/intellij/') ? n.substring('org/jetbrains/kotlin/'.length()) : n }
    }
    new java.util.zip.ZipFile(emb).withCloseable { z ->
        new java.util.zip.ZipOutputStream(new FileOutputStream(unshaded)).withCloseable { out ->
            z.entries().each { e ->
                if (e.directory) return
                byte[] b = z.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def cw = new org.objectweb.asm.ClassWriter(0)
                    new org.objectweb.asm.ClassReader(b).accept(new org.objectweb.asm.commons.ClassRemapper(cw, remapper), 0)
                    b = cw.toByteArray()
                }
                out.putNextEntry(new java.util.zip.ZipEntry(e.name)); out.write(b); out.closeEntry()
            }
        }
    }
    log.info("compose compiler plugin un-relocated -> ${unshaded}")
}
def target = new File(project.build.directory)
def aarRoot = new File(target, 'aar')
def base = project.basedir
def appPkg = project.properties['android.package']
def framework = project.properties['aapt.framework']

def libs = []   // [dir, pkg]
def extraJars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < a.file.lastModified() || stamp.text != a.file.path + ' ' + SANITIZE_VERSION) {
        dir.deleteDir(); dir.mkdirs()
        new ZipFile(a.file).withCloseable { z ->
            z.entries().each { e ->
                if (e.directory) return
                def n = e.name
                if (n == 'classes.jar' || n == 'R.txt' || n == 'AndroidManifest.xml' || n.startsWith('res/') || (n.startsWith('libs/') && n.endsWith('.jar'))) {
                    def out = new File(dir, n); out.parentFile.mkdirs()
                    z.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
                }
            }
        }
        sanitize(new File(dir, 'res'))
        stamp.text = a.file.path + ' ' + SANITIZE_VERSION
    }
    def classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {          // resource-only AAR: give Maven an empty jar
        classes.parentFile.mkdirs()
        new java.util.jar.JarOutputStream(new FileOutputStream(classes)).close()
    }
    def h = new DefaultArtifactHandler('aar'); h.extension = 'aar'; h.language = 'java'; h.addedToClasspath = true
    a.artifactHandler = h
    a.file = classes
    def libsDir = new File(dir, 'libs'); if (libsDir.isDirectory()) libsDir.eachFileMatch(~/.*\.jar/) { extraJars << [owner: a, file: it] }
    def mf = new File(dir, 'AndroidManifest.xml')
    def pm = mf.exists() ? (mf.text =~ /package\s*=\s*"([^"]+)"/) : null
    def pkg = pm != null && pm.find() ? pm.group(1) : null
    libs << [dir: dir, pkg: pkg, id: "${a.groupId}:${a.artifactId}"]
}
// AARs may carry extra jars in libs/ (emoji2: libs/repackaged.jar): add them as synthetic artifacts
if (extraJars) {
    def all = new LinkedHashSet(project.resolvedArtifacts ?: project.artifacts)
    extraJars.each { Map j ->
        def a = j.owner
        def h = new DefaultArtifactHandler('jar'); h.addedToClasspath = true; h.language = 'java'
        def x = new org.apache.maven.artifact.DefaultArtifact(a.groupId, a.artifactId + '-libs-' + j.file.name.replace('.jar', ''),
                a.version, a.scope, 'jar', null, h)
        x.file = j.file
        all << x
    }
    project.resolvedArtifacts = all
    log.info("AAR libs/*.jar added to the class path: ${extraJars*.file*.name}")
}

// ---- aapt ----
def gen = new File(target, 'generated-sources/aapt'); 
def resApk = new File(target, 'resources.ap_')
def rTxtDir = new File(target, 'aapt'); rTxtDir.mkdirs()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def inputs = [manifest] + libs.collect { new File(it.dir, 'res') }.findAll { it.isDirectory() } + [new File(base, 'src/main/res')]
def newest = 0L
inputs.each { f -> if (f.isDirectory()) f.eachFileRecurse { newest = Math.max(newest, it.lastModified()) } else newest = Math.max(newest, f.lastModified()) }
newest = Math.max(newest, new File(base, 'build/aar.groovy').lastModified())
if (!resApk.exists() || resApk.lastModified() < newest) {
    gen.deleteDir(); gen.mkdirs()
    def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', framework, '-J', gen.path, '-F', resApk.path,
               '--output-text-symbols', rTxtDir.path, '-S', new File(base, 'src/main/res').path]
    // app res first (highest priority), then libraries
    libs.each { l -> def r = new File(l.dir, 'res'); if (r.isDirectory()) { cmd += ['-S', r.path] } }
    if (!new File(framework).exists() || !['/usr/bin/aapt', '/usr/local/bin/aapt'].any { new File(it).canExecute() })
        throw new RuntimeException("needs Debian's aapt and ${framework}: apt-get install -y aapt android-framework-res")
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def outText = p.inputStream.text
    if (p.waitFor() != 0) {
        new File(target, 'aapt.log').text = outText
        throw new RuntimeException("aapt failed (see target/aapt.log):\n" + outText.readLines().take(40).join('\n'))
    }
    // ---- library R classes from their R.txt, with the app's ids ----
    def ids = [:]   // "type name" -> line
    new File(rTxtDir, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m) ids["${m[0][2]} ${m[0][3]}"] = [m[0][1], m[0][4]]
    }
    def byPkg = [:].withDefault { new LinkedHashSet() }
    libs.each { l ->
        def rtxt = new File(l.dir, 'R.txt')
        if (l.pkg && l.pkg != appPkg && rtxt.exists()) rtxt.eachLine { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) /
            if (m) byPkg[l.pkg] << "${m[0][2]} ${m[0][3]}"
        }
    }
    def missing = []
    byPkg.each { pkg, names ->
        def types = [:].withDefault { [] }
        names.each { n ->
            def (type, name) = n.split(' ')
            def v = ids[n]
            if (!v && type == 'styleable') {
                // index of a dropped android: attr (e.g. ColorStateListItem_android_lStar): point it at the
                // same-named app attr of that styleable (ColorStateListItem_lStar), so reads stay in range
                def dm = name =~ /^(\w+)_android_(\w+)$/
                if (dm.find() && dm.group(2) in DROP_ATTRS) v = ids["styleable ${dm.group(1)}_${dm.group(2)}"]
            }
            if (v) types[type] << "    public static ${v[0]} ${name} = ${v[1]};"
            else {   // only in dropped API 30+ dirs (or sample menus): keep the field so classes link; 0 = not found
                missing << "${pkg}.R.${type}.${name}"
                types[type] << (type == 'styleable' && !name.contains('_') ? "    public static int[] ${name} = {};" : "    public static int ${name} = 0;")
            }
        }
        def sb = new StringBuilder("package ${pkg};\n\npublic final class R {\n")
        types.each { type, fields -> sb << "  public static final class ${type} {\n" << fields.join('\n') << "\n  }\n" }
        sb << "}\n"
        def f = new File(gen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb.toString()
    }
    new File(rTxtDir, 'missing-library-R-fields.txt').text = missing.join('\n')
    log.info("aapt: ${libs.size()} AARs, R for ${byPkg.size()} library packages; ${missing.size()} library R fields had no resource (set to 0, listed in target/aapt/missing-library-R-fields.txt)")
}
project.addCompileSourceRoot(gen.path)

// ---- Robolectric ----
def tc = new File(target, 'test-classes/com/android/tools/test_config.properties'); tc.parentFile.mkdirs()
tc.text = """android_merged_manifest=${manifest.path}
android_resource_apk=${resApk.path}
android_custom_package=${appPkg}
"""
log.info("android AARs ready in ${System.currentTimeMillis() - t0} ms")
