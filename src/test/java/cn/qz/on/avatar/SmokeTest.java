package cn.qz.on.avatar;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTest {
    @Test
    public void createOpensTheDefaultDesign() {
        openEditor();
        assertEquals("face/face01.png", part(2).Filename);
    }
}
