package com.ralnevio.documentreader.api.internal.core;

import com.ralnevio.documentreader.api.DocumentReader;
import com.ralnevio.documentreader.api.params.OnlineProcessingConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The scenarios the core offers, by name.
 */
public final class CoreScenarioUtil {
    /**
     * Shared by all threads. Every access to the list goes through the class lock.
     */
    private static final List<CoreDetailedScenario> scenarios = new ArrayList<>();

    private CoreScenarioUtil() {
    }

    /**
     * Registers a scenario; a scenario of the same name is replaced. Null when the JSON is not a
     * scenario.
     */
    public static synchronized CoreDetailedScenario addNewScenario(String json) {
        CoreDetailedScenario scenario = CoreDetailedScenario.fromJson(json);
        if (scenario == null) return null;
        // Names stay unique in the list. The old entry is removed before the new one is added,
        // under the same lock, so a lookup never sees two.
        CoreDetailedScenario old = find(scenario.name);
        if (old != null) scenarios.remove(old);
        scenarios.add(scenario);
        return scenario;
    }

    /**
     * The test scenarios of the WP7 device, which its screens start by name.
     */
    public static void createTestScenarios() {
        for (String name : new String[]{"Test", "Test2", "Test3"}) {
            addNewScenario("{\"name\":\"" + name + "\"}");
        }
    }

    public static synchronized void clearScenarios() {
        scenarios.clear();
    }

    public static synchronized boolean isScenariosExist() {
        return !scenarios.isEmpty();
    }

    public static synchronized boolean hasAnyScenarioWithUvTorch() {
        for (CoreDetailedScenario scenario : scenarios) {
            if (scenario.uvTorch) return true;
        }
        return false;
    }

    /**
     * The registered scenario named in the reader's processing parameters; null if there is none.
     */
    public static CoreDetailedScenario getDefaultScenario() {
        return find(DocumentReader.Instance().processParams().getScenario());
    }

    /**
     * With an online config, the scenario named in its processing parameters; the service knows
     * scenarios the core does not, so an unknown name gives a scenario of that name with default
     * settings.
     */
    public static CoreDetailedScenario getDefaultScenario(OnlineProcessingConfig config) {
        // Without a config only registered scenarios count, so null can come back.
        if (config == null) return getDefaultScenario();
        String name = config.getProcessParam().getScenario();
        CoreDetailedScenario scenario = find(name);
        if (scenario == null) {
            scenario = new CoreDetailedScenario();
            scenario.name = name;
        }
        // With a config the result is never null. Its name is null when the parameters name no
        // scenario.
        return scenario;
    }

    /**
     * Exact, case-sensitive match; a null name matches nothing.
     */
    private static synchronized CoreDetailedScenario find(String name) {
        if (name == null) return null;
        for (CoreDetailedScenario scenario : scenarios) {
            if (name.equals(scenario.name)) return scenario;
        }
        return null;
    }
}
