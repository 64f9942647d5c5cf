// Build helper run by maven-antrun after compiling: does what ARouter's auto-register Gradle plugin does. It lists the
// route index classes in the class output (com/alibaba/android/arouter/routes/ARouter$$Root$$*, $$Providers$$*,
// $$Interceptors$$*) and rewrites LogisticsCenter.loadRouterMap() to register(className) each of them, so ARouter.init
// loads them without scanning dex files (which finds nothing on the JVM). It also does what the Android build's jetifier
// does for the ARouter AAR: its references to the support library (ActivityCompat, Fragment, ActivityOptionsCompat)
// become the androidx classes that the app ships.
//   ARouterRegister <classesDir>      (run with --add-exports java.base/jdk.internal.org.objectweb.asm{,.commons}=ALL-UNNAMED)
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import jdk.internal.org.objectweb.asm.*;
import jdk.internal.org.objectweb.asm.commons.*;

public class ARouterRegister {
    static final String CENTER = "com/alibaba/android/arouter/core/LogisticsCenter";

    public static void main(String[] args) throws Exception {
        Path classes = Paths.get(args[0]);
        Path center = classes.resolve(CENTER + ".class");
        Path routes = classes.resolve("com/alibaba/android/arouter/routes");
        if (!Files.exists(center) || !Files.isDirectory(routes)) return;
        List<String> index;
        try (Stream<Path> s = Files.list(routes)) {
            index = s.map(p -> p.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+\\.class"))
                    .map(n -> "com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6))
                    .sorted().collect(Collectors.toList());
        }
        ClassWriter out = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        new ClassReader(Files.readAllBytes(center)).accept(new ClassVisitor(Opcodes.ASM5, out) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exceptions) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exceptions);
                if (!name.equals("loadRouterMap")) return mv;
                // registerByPlugin = false; register("..."); ...  (the original body is dropped, so reruns are idempotent)
                mv.visitCode();
                mv.visitInsn(Opcodes.ICONST_0);
                mv.visitFieldInsn(Opcodes.PUTSTATIC, CENTER, "registerByPlugin", "Z");
                for (String name2 : index) {
                    mv.visitLdcInsn(name2);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, CENTER, "register", "(Ljava/lang/String;)V", false);
                }
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        Files.write(center, out.toByteArray());
        System.out.println("ARouter: registered " + index);
        Map<String, String> jetify = new HashMap<>();
        jetify.put("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        jetify.put("android/support/v4/app/ActivityOptionsCompat", "androidx/core/app/ActivityOptionsCompat");
        jetify.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        for (String name : new String[] {"launcher/_ARouter", "facade/Postcard"}) {
            Path file = classes.resolve("com/alibaba/android/arouter/" + name + ".class");
            ClassWriter w = new ClassWriter(0);
            new ClassReader(Files.readAllBytes(file)).accept(new ClassRemapper(w, new SimpleRemapper(jetify)), 0);
            Files.write(file, w.toByteArray());
        }
    }
}
