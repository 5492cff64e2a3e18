/*
 * Runs LAX.main on a .lax file that names Target, whose main stores its arguments in received. The
 * first call checks that double and single quotes group words and that $CMD_LINE_ARGUMENTS$ is
 * replaced by the extra arguments, keeping "y z" whole. The second call checks that a temporary
 * properties file overrides the .lax arguments and is deleted afterwards.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.zerog.lax.LAX;

class LAXTest {

    static String[] received;

    public static class Target {
        public static void main(String[] args) {
            received = args;
        }
    }

    @Test
    void runsTheNamedMainClassWithTheParsedArguments(@TempDir Path dir) throws Throwable {
        File lax = dir.resolve("test.lax").toFile();
        FileWriter w = new FileWriter(lax);
        w.write("lax.main.class=LAXTest$Target\nlax.main.method=main\n"
                + "lax.command.line.args=-a \"two words\" 'three' $CMD_LINE_ARGUMENTS$ last\n");
        w.close();
        File temp = dir.resolve("temp.properties").toFile();
        w = new FileWriter(temp);
        w.write("lax.command.line.args=from-temp $CMD_LINE_ARGUMENTS$\n");
        w.close();
        // The system properties are saved and put back in finally, so whatever LAX.main sets does
        // not leak into other tests.
        Properties saved = System.getProperties();
        try {
            // Passing lax_no_temp_file as the second argument means no temporary file is read. x
            // and "y z" take the place of $CMD_LINE_ARGUMENTS$.
            LAX.main(new String[] {lax.getPath(), "lax_no_temp_file", "x", "y z"});
            assertArrayEquals(new String[] {"-a", "two words", "three", "x", "y z", "last"}, received);
            LAX.main(new String[] {lax.getPath(), temp.getPath(), "x"});
        } finally {
            System.setProperties(saved);
        }
        assertArrayEquals(new String[] {"from-temp", "x"}, received);
        // The temporary file is gone once it has been read.
        assertFalse(temp.exists());
    }
}
