package com.calrovia.android.ble.core.serializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Descriptions: 按命令创建测量数据对象。Each registered class names its commands through
 * getCommand(); the first class whose list holds the command is instantiated.
 */
public class MeasureDataFactory {

    private static final MeasureDataFactory instance = new MeasureDataFactory();

    private final List<Class<? extends AbstractMeasureData>> dataClasses = new CopyOnWriteArrayList<>();

    public static MeasureDataFactory getInstance() {
        return instance;
    }

    public void register(Class<? extends AbstractMeasureData> dataClass) {
        if (!dataClasses.contains(dataClass)) {
            dataClasses.add(dataClass);
        }
    }

    /**
     * Returns null when no registered class decodes this command.
     */
    public AbstractMeasureData create(Command command) throws Exception {
        for (Class<? extends AbstractMeasureData> dataClass : dataClasses) {
            AbstractMeasureData data = dataClass.newInstance();
            List<Command> commands = data.getCommand();
            if (commands != null && commands.contains(command)) {
                return data;
            }
        }
        return null;
    }
}
