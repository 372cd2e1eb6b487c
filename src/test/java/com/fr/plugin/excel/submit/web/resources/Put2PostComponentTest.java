/*
 * Checks that a new Put2PostComponent builds the expected script path and refers to no atoms,
 * relying on ScriptPath equality.
 */
package com.fr.plugin.excel.submit.web.resources;

import com.fr.web.struct.category.ScriptPath;

import org.junit.Assert;
import org.junit.Test;

public class Put2PostComponentTest {

    @Test
    public void test() {
        Put2PostComponent component = new Put2PostComponent();
        Assert.assertEquals(component.script(), ScriptPath.build("com/fr/plugin/decision/put/request/check/put.2post.js"));
        Assert.assertEquals(component.refer().length, 0);
    }
}
