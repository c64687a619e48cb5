package TelneRel;

import Dcr.Shared.DcrLogger.IDcrLogger;
import java.text.SimpleDateFormat;

/**
 * Final with only static members, so it is never subclassed or instantiated for state. Everything
 * here is shared by all tests in the process for the life of the class.
 */
public final class DcrTestHelper {
  /**
   * Private compile-time constant, so only this class reads it. The path starts with "/" and uses
   * "/" separators rather than dots, so any lookup built on it depends on that form being kept as
   * is.
   */
  private static final String RESOURCE_BUNDLE_PATH = "/resources/DcrStringResource";

  /**
   * Pattern renders only the time of day: "HH" is the 24-hour clock (00 to 23), "mm" minutes, "ss"
   * seconds, and "SSS" zero-padded milliseconds. For example, 1:05 pm plus 9.042 s prints as
   * "13:05:09.042". There is no date part, so string order matches time order only within one day.
   * A run that crosses midnight goes from "23:59:59.999" to "00:00:00.000". Times are shown in the
   * JVM default time zone in effect when this instance was built.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

  /**
   * Blank final: the language requires it to be assigned exactly once while the class is being
   * initialized, before any method can read it. After that it can never be reassigned, so every
   * test shares this one logger instance.
   */
  private static final IDcrLogger testLogger;

  /**
   * Public compile-time constant: the compiler folds all these literal pieces into one string and
   * copies it into each class that reads SOURCE_TEXT. Editing the text therefore needs those
   * callers recompiled too, or they keep the old copy.
   */
  public static final String SOURCE_TEXT = "Lorem ipsum odor amet, consectetuer adipiscing elit." +
          " Quis in habitant dis, lectus malesuada justo facilisis proin. Malesuada molestie maecenas " +
          "lectus ultricies maximus vestibulum augue. Et montes cursus mus augue taciti turpis tellus" +
          " vestibulum. Vitae placerat vestibulum posuere aenean ante class. Nisl feugiat fringilla" +
          " consequat senectus duis senectus. Litora purus mauris netus lacinia fermentum rhoncus." +
          " Sit inceptos pulvinar; sapien habitasse nam tortor.\n" +
          "Adipiscing conubia urna, ut magna convallis interdum enim. Vulputate consequat ad natoque" +
          " morbi, volutpat mus sapien. Dis elementum purus orci platea laoreet nam himenaeos. Diam" +
          " sem montes sem leo quam ullamcorper. Mus vestibulum varius senectus, sem habitant nunc" +
          " nec. Class sem id pulvinar sem per finibus, potenti nostra. Eros ornare libero gravida" +
          " platea volutpat mollis lacinia. Eu maecenas rutrum nullam metus auctor eget tellus tempus.\n" +
          "Vestibulum dis tincidunt posuere porta nisl dapibus. Torquent vestibulum fusce porttitor" +
          " montes ultrices hac convallis ligula. Blandit aliquam eu sapien fringilla consectetur." +
          " Maecenas eros condimentum efficitur venenatis; tellus pharetra malesuada. Eros luctus" +
          " pulvinar vulputate hac dapibus tempor proin tincidunt. Primis sit ante proin suscipit" +
          " tellus mauris. Habitasse cursus nisl malesuada vivamus; risus ullamcorper.\n" +
          "Auctor sollicitudin inceptos, cubilia dignissim sit finibus gravida himenaeos. Feugiat habitant" +
          " fames ligula efficitur feugiat; morbi laoreet. Non eget aliquet praesent libero malesuada mi" +
          " sagittis vitae. Penatibus curabitur diam etiam orci finibus condimentum inceptos habitasse" +
          " orci. Posuere auctor nisl convallis mattis pulvinar, mi nunc libero. Volutpat lorem lacus" +
          " varius nulla, rhoncus rhoncus lorem. Ipsum nunc eget suscipit et eleifend. Adipiscing iaculis" +
          " magna massa, elementum dignissim a. Nec magnis libero ultricies viverra ligula mattis.\n" +
          "Vitae sem euismod vitae ante inceptos id. Vel neque felis sagittis facilisi imperdiet mi ridiculus." +
          " Pretium sociosqu diam facilisis dapibus augue natoque habitasse vivamus. Nulla rutrum vestibulum" +
          " turpis urna pharetra massa facilisis potenti. Iaculis sapien vivamus tempus viverra nascetur dictum." +
          " Orci nibh justo cursus fermentum integer est. Libero est vivamus nec a diam.\n" +
          "Tincidunt aliquet diam orci dis luctus. Ex maximus dictum nunc pellentesque nunc. Felis aliquam senectus" +
          " tempor fringilla ut sagittis tristique finibus. Dictum egestas nascetur dignissim sapien mattis pellentesque" +
          " suspendisse. Interdum accumsan congue; eu odio lobortis dis. Gravida maximus suscipit quis hendrerit litora" +
          " dis quis nunc. Dapibus sagittis magna elit taciti; ante montes egestas dictum.\n" +
          "Nullam gravida dignissim dapibus vehicula ornare eget interdum tortor orci. Facilisi volutpat lectus mollis" +
          " augue integer mollis semper. Duis dapibus nam sed tortor euismod ligula tristique netus. Porttitor semper" +
          " odio; habitasse amet lacus eu. Maecenas sociosqu curabitur cursus tempus porttitor orci nisl; pharetra varius." +
          " Curabitur ut litora eleifend condimentum sed fermentum integer. Vulputate conubia lorem elementum ac nisi vel" +
          " venenatis interdum parturient.\n" +
          "Eu rutrum commodo libero torquent dui orci mattis sit consequat. Molestie facilisis laoreet dapibus at lacinia" +
          " diam orci fermentum. Porta proin morbi cursus feugiat pharetra. Suspendisse varius odio ullamcorper auctor nibh" +
          " montes fusce cras. Vestibulum eros enim felis interdum est lacus suspendisse hac. Consectetur odio dui tristique facilisi" +
          " magna odio dictum. Cursus ante vivamus laoreet habitasse conubia tempus class facilisis. Suspendisse montes tellus ligula" +
          " phasellus sollicitudin, libero dapibus. Neque sed aliquam cubilia magnis laoreet blandit litora nisi etiam.\n" +
          "Sem conubia sagittis odio est purus sem diam aenean tortor. Parturient erat consectetur quam tempus hac nibh mauris" +
          " pulvinar arcu. Per habitasse elit fusce conubia aliquam est. Sagittis lacus penatibus mattis suspendisse; molestie proin." +
          " Ad ex ac et litora commodo. Pellentesque risus malesuada molestie curabitur hendrerit euismod porttitor dapibus facilisis." +
          " Malesuada curabitur eleifend purus sagittis maecenas convallis. Dictumst curabitur maecenas auctor congue et cubilia himenaeos.\n" +
          "Ullamcorper magna at mauris dui suspendisse adipiscing vitae id. Curabitur turpis orci, lorem facilisis ullamcorper hendrerit." +
          " Cubilia in vivamus viverra etiam eros eleifend purus maecenas. Consequat condimentum aptent netus semper porta ultricies feugiat." +
          " Duis orci fames sit lacinia dis nam. Quisque natoque urna venenatis mus; augue nisi consequat ligula auctor. Ullamcorper urna eros congue" +
          " eget id etiam, porttitor neque. Rhoncus gravida ante posuere aptent duis eget integer at. Dolor velit commodo praesent est nostra nec est mus." +
          " Dui nisi aliquam turpis felis lacinia; proin placerat interdum.\n" +
          "Imperdiet litora convallis fames tempor neque. Nunc imperdiet pharetra tempus in proin sit proin fusce vulputate. Sodales" +
          " orci nibh mattis interdum augue sed. Torquent non montes mollis lacinia neque facilisis. Neque adipiscing nisl leo mus" +
          " praesent non a. Non nam molestie facilisis dignissim nec orci.\n" +
          "Penatibus arcu ultricies suspendisse id iaculis proin dictumst porttitor. Conubia dignissim iaculis dis ut congue eros." +
          " Pellentesque justo elementum pharetra mattis eget tincidunt sagittis molestie sed. Molestie integer semper neque sollicitudin" +
          " facilisi taciti dolor? Ullamcorper pulvinar aliquam eu gravida; nulla hac dis scelerisque. Adapibus a metus habitasse vehicula et." +
          " Curae donec lorem vivamus; gravida dictumst interdum. Dolor dignissim fames cursus ridiculus himenaeos.\n" +
          "Sollicitudin vitae himenaeos porttitor consectetur turpis mauris ac senectus condimentum. Rutrum ultricies montes tempor" +
          " consequat phasellus; ut blandit mauris. Imperdiet gravida et himenaeos praesent sodales gravida vitae tempus. Dapibus" +
          " parturient taciti cursus aptent lacinia; turpis porta. Dui sollicitudin ultricies taciti justo augue. Egestas sagittis" +
          " rutrum netus enim tempor consectetur commodo viverra.\n" +
          "Dolor cursus ac auctor vehicula habitant convallis. Sem diam faucibus pretium mollis quisque volutpat volutpat. Vulputate" +
          " efficitur id tincidunt fames suscipit velit ultrices. Semper ornare eros fermentum purus dolor sapien, euismod non." +
          " Lacinia sociosqu ante orci ante sed sollicitudin. Eget turpis tortor morbi adipiscing leo class posuere eleifend." +
          " Sollicitudin lectus lobortis lobortis fringilla nisl conubia orci faucibus. Varius ultrices laoreet egestas integer" +
          " id. Justo laoreet est sollicitudin hac erat cursus sollicitudin interdum. Sodales amet mi; diam lacinia etiam ad.\n" +
          "Etiam sociosqu himenaeos gravida lobortis fames vulputate dui. Libero tempus gravida bibendum, aliquet enim libero." +
          " Suspendisse porta vel sollicitudin eros elit ultrices ornare rhoncus. Auctor magnis morbi rhoncus tellus facilisis" +
          " sit. Sit malesuada lectus a phasellus mi tellus curae. Tortor ex primis, cras hac inceptos dictum laoreet penatibus." +
          " Urna dolor dis accumsan natoque augue hac magna congue?Lorem ipsum odor amet, consectetuer adipiscing elit." +
          " Quis in habitant dis, lectus malesuada justo facilisis proin. Malesuada molestie maecenas lectus ultricies maximus vestibulum" +
          " augue. Et montes cursus mus augue taciti turpis tellus vestibulum. Vitae placerat vestibulum posuere aenean ante class." +
          " Nisl feugiat fringilla consequat senectus duis senectus. Litora purus mauris netus lacinia fermentum rhoncus." +
          " Sit inceptos pulvinar; sapien habitasse nam tortor.\n" +
          "Adipiscing conubia urna, ut magna convallis interdum enim. Vulputate consequat ad natoque morbi, volutpat mus" +
          " sapien. Dis elementum purus orci platea laoreet nam himenaeos. Diam sem montes sem leo quam ullamcorper." +
          " Mus vestibulum varius senectus, sem habitant nunc nec. Class sem id pulvinar sem per finibus, potenti nostra." +
          " Eros ornare libero gravida platea volutpat mollis lacinia. Eu maecenas rutrum nullam metus auctor eget tellus tempus.\n" +
          "Vestibulum dis tincidunt posuere porta nisl dapibus. Torquent vestibulum fusce porttitor montes ultrices hac convallis" +
          " ligula. Blandit aliquam eu sapien fringilla consectetur. Maecenas eros condimentum efficitur venenatis; tellus pharetra" +
          " malesuada. Eros luctus pulvinar vulputate hac dapibus tempor proin tincidunt. Primis sit ante proin suscipit tellus mauris." +
          " Habitasse cursus nisl malesuada vivamus; risus ullamcorper.\n" +
          "Auctor sollicitudin inceptos, cubilia dignissim sit finibus gravida himenaeos. Feugiat habitant fames ligula efficitur feugiat;" +
          " morbi laoreet. Non eget aliquet praesent libero malesuada mi sagittis vitae. Penatibus curabitur diam etiam orci" +
          " finibus condimentum inceptos habitasse orci. Posuere auctor nisl convallis mattis pulvinar, mi nunc libero." +
          " Volutpat lorem lacus varius nulla, rhoncus rhoncus lorem. Ipsum nunc eget suscipit et eleifend. Adipiscing iaculis" +
          " magna massa, elementum dignissim a. Nec magnis libero ultricies viverra ligula mattis.\n" +
          "Vitae sem euismod vitae ante inceptos id. Vel neque felis sagittis facilisi imperdiet mi ridiculus. Pretium sociosqu" +
          " diam facilisis dapibus augue natoque habitasse vivamus. Nulla rutrum vestibulum turpis urna pharetra massa facilisis potenti." +
          " Iaculis sapien vivamus tempus viverra nascetur dictum. Orci nibh justo cursus fermentum integer est. Libero est vivamus nec a diam.\n" +
          "Tincidunt aliquet diam orci dis luctus. Ex maximus dictum nunc pellentesque nunc. Felis aliquam senectus tempor fringilla ut sagittis" +
          " tristique finibus. Dictum egestas nascetur dignissim sapien mattis pellentesque suspendisse. Interdum accumsan congue; eu odio lobortis dis." +
          " Gravida maximus suscipit quis hendrerit litora dis quis nunc. Dapibus sagittis magna elit taciti; ante montes egestas dictum.\n" +
          "Nullam gravida dignissim dapibus vehicula ornare eget interdum tortor orci. Facilisi volutpat lectus mollis augue integer mollis" +
          " semper. Duis dapibus nam sed tortor euismod ligula tristique netus. Porttitor semper odio; habitasse amet lacus eu. Maecenas" +
          " sociosqu curabitur cursus tempus porttitor orci nisl; pharetra varius. Curabitur ut litora eleifend condimentum sed fermentum integer." +
          " Vulputate conubia lorem elementum ac nisi vel venenatis interdum parturient.\n" +
          "Eu rutrum commodo libero torquent dui orci mattis sit consequat. Molestie facilisis laoreet dapibus at lacinia diam orci fermentum." +
          " Porta proin morbi cursus feugiat pharetra. Suspendisse varius odio ullamcorper auctor nibh montes fusce cras. Vestibulum eros enim" +
          " felis interdum est lacus suspendisse hac. Consectetur odio dui tristique facilisi magna odio dictum. Cursus ante vivamus laoreet" +
          " habitasse conubia tempus class facilisis. Suspendisse montes tellus ligula phasellus sollicitudin, libero dapibus. Neque sed aliquam" +
          " cubilia magnis laoreet blandit litora nisi etiam.\n" +
          "Sem conubia sagittis odio est purus sem diam aenean tortor. Parturient erat consectetur quam tempus hac nibh mauris pulvinar arcu." +
          " Per habitasse elit fusce conubia aliquam est. Sagittis lacus penatibus mattis suspendisse; molestie proin. Ad ex ac et litora commodo." +
          " Pellentesque risus malesuada molestie curabitur hendrerit euismod porttitor dapibus facilisis. Malesuada curabitur eleifend purus sagittis" +
          " maecenas convallis. Dictumst curabitur maecenas auctor congue et cubilia himenaeos.\n" +
          "Ullamcorper magna at mauris dui suspendisse adipiscing vitae id. Curabitur turpis orci, lorem facilisis ullamcorper hendrerit. Cubilia" +
          " in vivamus viverra etiam eros eleifend purus maecenas. Consequat condimentum aptent netus semper porta ultricies feugiat. Duis orci" +
          " fames sit lacinia dis nam. Quisque natoque urna venenatis mus; augue nisi consequat ligula auctor. Ullamcorper urna eros congue" +
          " eget id etiam, porttitor neque. Rhoncus gravida ante posuere aptent duis eget integer at. Dolor velit commodo praesent est nostra" +
          " nec est mus. Dui nisi aliquam turpis felis lacinia; proin placerat interdum.\n" +
          "Imperdiet litora convallis fames tempor neque. Nunc imperdiet pharetra tempus in proin sit proin fusce vulputate. Sodales orci nibh" +
          " mattis interdum augue sed. Torquent non montes mollis lacinia neque facilisis. Neque adipiscing nisl leo mus praesent non a. Non" +
          " nam molestie facilisis dignissim nec orci.\n" +
          "Penatibus arcu ultricies suspendisse id iaculis proin dictumst porttitor. Conubia dignissim iaculis dis ut congue eros. Pellentesque" +
          " justo elementum pharetra mattis eget tincidunt sagittis molestie sed. Molestie integer semper neque sollicitudin facilisi taciti dolor?" +
          " Ullamcorper pulvinar aliquam eu gravida; nulla hac dis scelerisque. Adapibus a metus habitasse vehicula et. Curae donec lorem vivamus;" +
          " gravida dictumst interdum. Dolor dignissim fames cursus ridiculus himenaeos.\n" +
          "Sollicitudin vitae himenaeos porttitor consectetur turpis mauris ac senectus condimentum. Rutrum ultricies montes tempor consequat" +
          " phasellus; ut blandit mauris. Imperdiet gravida et himenaeos praesent sodales gravida vitae tempus. Dapibus parturient taciti cursus" +
          " aptent lacinia; turpis porta. Dui sollicitudin ultricies taciti justo augue. Egestas sagittis rutrum netus enim tempor consectetur commodo viverra.\n" +
          "Dolor cursus ac auctor vehicula habitant convallis. Sem diam faucibus pretium mollis quisque volutpat volutpat. Vulputate efficitur" +
          " id tincidunt fames suscipit velit ultrices. Semper ornare eros fermentum purus dolor sapien, euismod non. Lacinia sociosqu ante" +
          " orci ante sed sollicitudin. Eget turpis tortor morbi adipiscing leo class posuere eleifend. Sollicitudin lectus lobortis lobortis" +
          " fringilla nisl conubia orci faucibus. Varius ultrices laoreet egestas integer id. Justo laoreet est sollicitudin hac erat cursus" +
          " sollicitudin interdum. Sodales amet mi; diam lacinia etiam ad.\n" +
          "Etiam sociosqu himenaeos gravida lobortis fames vulputate dui. Libero tempus gravida bibendum, aliquet enim libero. Suspendisse" +
          " porta vel sollicitudin eros elit ultrices ornare rhoncus. Auctor magnis morbi rhoncus tellus facilisis sit. Sit malesuada lectus" +
          " a phasellus mi tellus curae. Tortor ex primis, cras hac inceptos dictum laoreet penatibus. Urna dolor dis accumsan natoque augue" +
          " hac magna congue?Lorem ipsum odor amet, consectetuer adipiscing elit. Quis in habitant dis, lectus malesuada justo facilisis proin. " +
          "Malesuada molestie maecenas lectus ultricies maximus vestibulum augue. Et montes cursus mus augue taciti turpis tellus vestibulum." +
          " Vitae placerat vestibulum posuere aenean ante class. Nisl feugiat fringilla consequat senectus duis senectus. Litora purus mauris" +
          " netus lacinia fermentum rhoncus. Sit inceptos pulvinar; sapien habitasse nam tortor.\n" +
          "Adipiscing conubia urna, ut magna convallis interdum enim. Vulputate consequat ad natoque morbi, volutpat mus sapien." +
          " Dis elementum purus orci platea laoreet nam himenaeos. Diam sem montes sem leo quam ullamcorper. " +
          "Mus vestibulum varius senectus, sem habitant nunc nec. Class sem id pulvinar sem per finibus, potenti nostra." +
          " Eros ornare libero gravida platea volutpat mollis lacinia. Eu maecenas rutrum nullam metus auctor eget tellus tempus.\n" +
          "Vestibulum dis tincidunt posuere porta nisl dapibus. Torquent vestibulum fusce porttitor montes ultrices hac convallis" +
          " ligula. Blandit aliquam eu sapien fringilla consectetur. Maecenas eros condimentum efficitur venenatis; tellus pharetra" +
          " malesuada. Eros luctus pulvinar vulputate hac dapibus tempor proin tincidunt. Primis sit ante proin suscipit tellus mauris." +
          " Habitasse cursus nisl malesuada vivamus; risus ullamcorper.\n" +
          "Auctor sollicitudin inceptos, cubilia dignissim sit finibus gravida himenaeos. Feugiat habitant fames ligula efficitur feugiat;" +
          " morbi laoreet. Non eget aliquet praesent libero malesuada mi sagittis vitae. Penatibus curabitur diam etiam orci finibus condimentum" +
          " inceptos habitasse orci. Posuere auctor nisl convallis mattis pulvinar, mi nunc libero. Volutpat lorem lacus varius nulla, rhoncus rhoncus" +
          " lorem. Ipsum nunc eget suscipit et eleifend. Adipiscing iaculis magna massa, elementum dignissim a. Nec magnis libero ultricies viverra" +
          " ligula mattis.\n" +
          "Vitae sem euismod vitae ante inceptos id. Vel neque felis sagittis facilisi imperdiet mi ridiculus. Pretium sociosqu diam facilisis dapibus" +
          " augue natoque habitasse vivamus. Nulla rutrum vestibulum turpis urna pharetra massa facilisis potenti. Iaculis sapien vivamus tempus viverra" +
          " nascetur dictum. Orci nibh justo cursus fermentum integer est. Libero est vivamus nec a diam.\n" +
          "Tincidunt aliquet diam orci dis luctus. Ex maximus dictum nunc pellentesque nunc. Felis aliquam senectus tempor fringilla ut sagittis tristique" +
          " finibus. Dictum egestas nascetur dignissim sapien mattis pellentesque suspendisse. Interdum accumsan congue; eu odio lobortis dis. Gravida maximus" +
          " suscipit quis hendrerit litora dis quis nunc. Dapibus sagittis magna elit taciti; ante montes egestas dictum.\n" +
          "Nullam gravida dignissim dapibus vehicula ornare eget interdum tortor orci. Facilisi volutpat lectus mollis augue integer mollis semper. Duis dapibus" +
          " nam sed tortor euismod ligula tristique netus. Porttitor semper odio; habitasse amet lacus eu. Maecenas sociosqu curabitur cursus tempus porttitor" +
          " orci nisl; pharetra varius. Curabitur ut litora eleifend condimentum sed fermentum integer. Vulputate conubia lorem elementum ac nisi vel venenatis" +
          " interdum parturient.\n" +
          "Eu rutrum commodo libero torquent dui orci mattis sit consequat. Molestie facilisis laoreet dapibus at lacinia diam orci fermentum. Porta proin morbi " +
          "cursus feugiat pharetra. Suspendisse varius odio ullamcorper auctor nibh montes fusce cras. Vestibulum eros enim felis interdum est lacus suspendisse hac." +
          " Consectetur odio dui tristique facilisi magna odio dictum. Cursus ante vivamus laoreet habitasse conubia tempus class facilisis. Suspendisse montes " +
          "tellus ligula phasellus sollicitudin, libero dapibus. Neque sed aliquam cubilia magnis laoreet blandit litora nisi etiam.\n" +
          "Sem conubia sagittis odio est purus sem diam aenean tortor. Parturient erat consectetur quam tempus hac nibh mauris pulvinar arcu. Per habitasse elit " +
          "fusce conubia aliquam est. Sagittis lacus penatibus mattis suspendisse; molestie proin. Ad ex ac et litora commodo. Pellentesque risus malesuada molestie" +
          " curabitur hendrerit euismod porttitor dapibus facilisis. Malesuada curabitur eleifend purus sagittis maecenas convallis. Dictumst curabitur maecenas" +
          " auctor congue et cubilia himenaeos.\n" +
          "Ullamcorper magna at mauris dui suspendisse adipiscing vitae id. Curabitur turpis orci, lorem facilisis ullamcorper hendrerit. Cubilia in vivamus viverra" +
          " etiam eros eleifend purus maecenas. Consequat condimentum aptent netus semper porta ultricies feugiat. Duis orci fames sit lacinia dis nam. Quisque natoque" +
          " urna venenatis mus; augue nisi consequat ligula auctor. Ullamcorper urna eros congue eget id etiam, porttitor neque. Rhoncus gravida ante posuere aptent" +
          " duis eget integer at. Dolor velit commodo praesent est nostra nec est mus. Dui nisi aliquam turpis felis lacinia; proin placerat interdum.\n" +
          "Imperdiet litora convallis fames tempor neque. Nunc imperdiet pharetra tempus in proin sit proin fusce vulputate. Sodales orci nibh mattis interdum" +
          " augue sed. Torquent non montes mollis lacinia neque facilisis. Neque adipiscing nisl leo mus praesent non a. Non nam molestie facilisis dignissim nec orci.\n" +
          "Penatibus arcu ultricies suspendisse id iaculis proin dictumst porttitor. Conubia dignissim iaculis dis ut congue eros. Pellentesque justo elementum pharetra" +
          " mattis eget tincidunt sagittis molestie sed. Molestie integer semper neque sollicitudin facilisi taciti dolor? Ullamcorper pulvinar aliquam eu gravida; nulla" +
          " hac dis scelerisque. Adapibus a metus habitasse vehicula et. Curae donec lorem vivamus; gravida dictumst interdum. Dolor dignissim fames cursus ridiculus himenaeos.\n" +
          "Sollicitudin vitae himenaeos porttitor consectetur turpis mauris ac senectus condimentum. Rutrum ultricies montes tempor consequat phasellus; ut blandit mauris." +
          " Imperdiet gravida et himenaeos praesent sodales gravida vitae tempus. Dapibus parturient taciti cursus aptent lacinia; turpis porta. Dui sollicitudin ultricies taciti" +
          " justo augue. Egestas sagittis rutrum netus enim tempor consectetur commodo viverra.\n" +
          "Dolor cursus ac auctor vehicula habitant convallis. Sem diam faucibus pretium mollis quisque volutpat volutpat. Vulputate efficitur id tincidunt fames suscipit velit" +
          " ultrices. Semper ornare eros fermentum purus dolor sapien, euismod non. Lacinia sociosqu ante orci ante sed sollicitudin. Eget turpis tortor morbi adipiscing leo class" +
          " posuere eleifend. Sollicitudin lectus lobortis lobortis fringilla nisl conubia orci faucibus. Varius ultrices laoreet egestas integer id. Justo laoreet est sollicitudin" +
          " hac erat cursus sollicitudin interdum. Sodales amet mi; diam lacinia etiam ad.\n" +
          "Etiam sociosqu himenaeos gravida lobortis fames vulputate dui. Libero tempus gravida bibendum, aliquet enim libero. Suspendisse porta vel sollicitudin eros elit" +
          " ultrices ornare rhoncus. Auctor magnis morbi rhoncus tellus facilisis sit. Sit malesuada lectus a phasellus mi tellus curae. Tortor ex primis, cras hac inceptos" +
          " dictum laoreet penatibus. Urna dolor dis accumsan natoque augue hac magna congue?Lorem ipsum odor amet, consectetuer adipiscing elit. Quis in habitant dis, lectus malesuada justo facilisis proin. " +
          "Malesuada molestie maecenas lectus ultricies maximus vestibulum augue. Et montes cursus mus augue taciti turpis tellus vestibulum." +
          " Vitae placerat vestibulum posuere aenean ante class. Nisl feugiat fringilla consequat senectus duis senectus. Litora purus mauris" +
          " netus lacinia fermentum rhoncus. Sit inceptos pulvinar; sapien habitasse nam tortor.\n" +
          "Adipiscing conubia urna, ut magna convallis interdum enim. Vulputate consequat ad natoque morbi, volutpat mus sapien." +
          " Dis elementum purus orci platea laoreet nam himenaeos. Diam sem montes sem leo quam ullamcorper. " +
          "Mus vestibulum varius senectus, sem habitant nunc nec. Class sem id pulvinar sem per finibus, potenti nostra." +
          " Eros ornare libero gravida platea volutpat mollis lacinia. Eu maecenas rutrum nullam metus auctor eget tellus tempus.\n" +
          "Vestibulum dis tincidunt posuere porta nisl dapibus. Torquent vestibulum fusce porttitor montes ultrices hac convallis" +
          " ligula. Blandit aliquam eu sapien fringilla consectetur. Maecenas eros condimentum efficitur venenatis; tellus pharetra" +
          " malesuada. Eros luctus pulvinar vulputate hac dapibus tempor proin tincidunt. Primis sit ante proin suscipit tellus mauris." +
          " Habitasse cursus nisl malesuada vivamus; risus ullamcorper.\n" +
          "Auctor sollicitudin inceptos, cubilia dignissim sit finibus gravida himenaeos. Feugiat habitant fames ligula efficitur feugiat;" +
          " morbi laoreet. Non eget aliquet praesent libero malesuada mi sagittis vitae. Penatibus curabitur diam etiam orci finibus condimentum" +
          " inceptos habitasse orci. Posuere auctor nisl convallis mattis pulvinar, mi nunc libero. Volutpat lorem lacus varius nulla, rhoncus rhoncus" +
          " lorem. Ipsum nunc eget suscipit et eleifend. Adipiscing iaculis magna massa, elementum dignissim a. Nec magnis libero ultricies viverra" +
          " ligula mattis.\n" +
          "Vitae sem euismod vitae ante inceptos id. Vel neque felis sagittis facilisi imperdiet mi ridiculus. Pretium sociosqu diam facilisis dapibus" +
          " augue natoque habitasse vivamus. Nulla rutrum vestibulum turpis urna pharetra massa facilisis potenti. Iaculis sapien vivamus tempus viverra" +
          " nascetur dictum. Orci nibh justo cursus fermentum integer est. Libero est vivamus nec a diam.\n" +
          "Tincidunt aliquet diam orci dis luctus. Ex maximus dictum nunc pellentesque nunc. Felis aliquam senectus tempor fringilla ut sagittis tristique" +
          " finibus. Dictum egestas nascetur dignissim sapien mattis pellentesque suspendisse. Interdum accumsan congue; eu odio lobortis dis. Gravida maximus" +
          " suscipit quis hendrerit litora dis quis nunc. Dapibus sagittis magna elit taciti; ante montes egestas dictum.\n" +
          "Nullam gravida dignissim dapibus vehicula ornare eget interdum tortor orci. Facilisi volutpat lectus mollis augue integer mollis semper. Duis dapibus" +
          " nam sed tortor euismod ligula tristique netus. Porttitor semper odio; habitasse amet lacus eu. Maecenas sociosqu curabitur cursus tempus porttitor" +
          " orci nisl; pharetra varius. Curabitur ut litora eleifend condimentum sed fermentum integer. Vulputate conubia lorem elementum ac nisi vel venenatis" +
          " interdum parturient.\n" +
          "Eu rutrum commodo libero torquent dui orci mattis sit consequat. Molestie facilisis laoreet dapibus at lacinia diam orci fermentum. Porta proin morbi " +
          "cursus feugiat pharetra. Suspendisse varius odio ullamcorper auctor nibh montes fusce cras. Vestibulum eros enim felis interdum est lacus suspendisse hac." +
          " Consectetur odio dui tristique facilisi magna odio dictum. Cursus ante vivamus laoreet habitasse conubia tempus class facilisis. Suspendisse montes " +
          "tellus ligula phasellus sollicitudin, libero dapibus. Neque sed aliquam cubilia magnis laoreet blandit litora nisi etiam.\n" +
          "Sem conubia sagittis odio est purus sem diam aenean tortor. Parturient erat consectetur quam tempus hac nibh mauris pulvinar arcu. Per habitasse elit " +
          "fusce conubia aliquam est. Sagittis lacus penatibus mattis suspendisse; molestie proin. Ad ex ac et litora commodo. Pellentesque risus malesuada molestie" +
          " curabitur hendrerit euismod porttitor dapibus facilisis. Malesuada curabitur eleifend purus sagittis maecenas convallis. Dictumst curabitur maecenas" +
          " auctor congue et cubilia himenaeos.\n" +
          "Ullamcorper magna at mauris dui suspendisse adipiscing vitae id. Curabitur turpis orci, lorem facilisis ullamcorper hendrerit. Cubilia in vivamus viverra" +
          " etiam eros eleifend purus maecenas. Consequat condimentum aptent netus semper porta ultricies feugiat. Duis orci fames sit lacinia dis nam. Quisque natoque" +
          " urna venenatis mus; augue nisi consequat ligula auctor. Ullamcorper urna eros congue eget id etiam, porttitor neque. Rhoncus gravida ante posuere aptent" +
          " duis eget integer at. Dolor velit commodo praesent est nostra nec est mus. Dui nisi aliquam turpis felis lacinia; proin placerat interdum.\n" +
          "Imperdiet litora convallis fames tempor neque. Nunc imperdiet pharetra tempus in proin sit proin fusce vulputate. Sodales orci nibh mattis interdum" +
          " augue sed. Torquent non montes mollis lacinia neque facilisis. Neque adipiscing nisl leo mus praesent non a. Non nam molestie facilisis dignissim nec orci.\n" +
          "Penatibus arcu ultricies suspendisse id iaculis proin dictumst porttitor. Conubia dignissim iaculis dis ut congue eros. Pellentesque justo elementum pharetra" +
          " mattis eget tincidunt sagittis molestie sed. Molestie integer semper neque sollicitudin facilisi taciti dolor? Ullamcorper pulvinar aliquam eu gravida; nulla" +
          " hac dis scelerisque. Adapibus a metus habitasse vehicula et. Curae donec lorem vivamus; gravida dictumst interdum. Dolor dignissim fames cursus ridiculus himenaeos.\n" +
          "Sollicitudin vitae himenaeos porttitor consectetur turpis mauris ac senectus condimentum. Rutrum ultricies montes tempor consequat phasellus; ut blandit mauris." +
          " Imperdiet gravida et himenaeos praesent sodales gravida vitae tempus. Dapibus parturient taciti cursus aptent lacinia; turpis porta. Dui sollicitudin ultricies taciti" +
          " justo augue. Egestas sagittis rutrum netus enim tempor consectetur commodo viverra.\n" +
          "Dolor cursus ac auctor vehicula habitant convallis. Sem diam faucibus pretium mollis quisque volutpat volutpat. Vulputate efficitur id tincidunt fames suscipit velit" +
          " ultrices. Semper ornare eros fermentum purus dolor sapien, euismod non. Lacinia sociosqu ante orci ante sed sollicitudin. Eget turpis tortor morbi adipiscing leo class" +
          " posuere eleifend. Sollicitudin lectus lobortis lobortis fringilla nisl conubia orci faucibus. Varius ultrices laoreet egestas integer id. Justo laoreet est sollicitudin" +
          " hac erat cursus sollicitudin interdum. Sodales amet mi; diam lacinia etiam ad.\n" +
          "Etiam sociosqu himenaeos gravida lobortis fames vulputate dui. Libero tempus gravida bibendum, aliquet enim libero. Suspendisse porta vel sollicitudin eros elit" +
          " ultrices ornare rhoncus. Auctor magnis morbi rhoncus tellus facilisis sit. Sit malesuada lectus a phasellus mi tellus curae. Tortor ex primis, cras hac inceptos" +
          " dictum laoreet penatibus. Urna dolor dis accumsan natoque augue hac magna congue?Lorem ipsum odor amet, consectetuer adipiscing elit. Quis in habitant dis, lectus malesuada justo facilisis proin. " +
          "Malesuada molestie maecenas lectus ultricies maximus vestibulum augue. Et montes cursus mus augue taciti turpis tellus vestibulum." +
          " Vitae placerat vestibulum posuere aenean ante class. Nisl feugiat fringilla consequat senectus duis senectus. Litora purus mauris" +
          " netus lacinia fermentum rhoncus. Sit inceptos pulvinar; sapien habitasse nam tortor.\n" +
          "Adipiscing conubia urna, ut magna convallis interdum enim. Vulputate consequat ad natoque morbi, volutpat mus sapien." +
          " Dis elementum purus orci platea laoreet nam himenaeos. Diam sem montes sem leo quam ullamcorper. " +
          "Mus vestibulum varius senectus, sem habitant nunc nec. Class sem id pulvinar sem per finibus, potenti nostra." +
          " Eros ornare libero gravida platea volutpat mollis lacinia. Eu maecenas rutrum nullam metus auctor eget tellus tempus.\n" +
          "Vestibulum dis tincidunt posuere porta nisl dapibus. Torquent vestibulum fusce porttitor montes ultrices hac convallis" +
          " ligula. Blandit aliquam eu sapien fringilla consectetur. Maecenas eros condimentum efficitur venenatis; tellus pharetra" +
          " malesuada. Eros luctus pulvinar vulputate hac dapibus tempor proin tincidunt. Primis sit ante proin suscipit tellus mauris." +
          " Habitasse cursus nisl malesuada vivamus; risus ullamcorper.\n" +
          "Auctor sollicitudin inceptos, cubilia dignissim sit finibus gravida himenaeos. Feugiat habitant fames ligula efficitur feugiat;" +
          " morbi laoreet. Non eget aliquet praesent libero malesuada mi sagittis vitae. Penatibus curabitur diam etiam orci finibus condimentum" +
          " inceptos habitasse orci. Posuere auctor nisl convallis mattis pulvinar, mi nunc libero. Volutpat lorem lacus varius nulla, rhoncus rhoncus" +
          " lorem. Ipsum nunc eget suscipit et eleifend. Adipiscing iaculis magna massa, elementum dignissim a. Nec magnis libero ultricies viverra" +
          " ligula mattis.\n" +
          "Vitae sem euismod vitae ante inceptos id. Vel neque felis sagittis facilisi imperdiet mi ridiculus. Pretium sociosqu diam facilisis dapibus" +
          " augue natoque habitasse vivamus. Nulla rutrum vestibulum turpis urna pharetra massa facilisis potenti. Iaculis sapien vivamus tempus viverra" +
          " nascetur dictum. Orci nibh justo cursus fermentum integer est. Libero est vivamus nec a diam.\n" +
          "Tincidunt aliquet diam orci dis luctus. Ex maximus dictum nunc pellentesque nunc. Felis aliquam senectus tempor fringilla ut sagittis tristique" +
          " finibus. Dictum egestas nascetur dignissim sapien mattis pellentesque suspendisse. Interdum accumsan congue; eu odio lobortis dis. Gravida maximus" +
          " suscipit quis hendrerit litora dis quis nunc. Dapibus sagittis magna elit taciti; ante montes egestas dictum.\n" +
          "Nullam gravida dignissim dapibus vehicula ornare eget interdum tortor orci. Facilisi volutpat lectus mollis augue integer mollis semper. Duis dapibus" +
          " nam sed tortor euismod ligula tristique netus. Porttitor semper odio; habitasse amet lacus eu. Maecenas sociosqu curabitur cursus tempus porttitor" +
          " orci nisl; pharetra varius. Curabitur ut litora eleifend condimentum sed fermentum integer. Vulputate conubia lorem elementum ac nisi vel venenatis" +
          " interdum parturient.\n" +
          "Eu rutrum commodo libero torquent dui orci mattis sit consequat. Molestie facilisis laoreet dapibus at lacinia diam orci fermentum. Porta proin morbi " +
          "cursus feugiat pharetra. Suspendisse varius odio ullamcorper auctor nibh montes fusce cras. Vestibulum eros enim felis interdum est lacus suspendisse hac." +
          " Consectetur odio dui tristique facilisi magna odio dictum. Cursus ante vivamus laoreet habitasse conubia tempus class facilisis. Suspendisse montes " +
          "tellus ligula phasellus sollicitudin, libero dapibus. Neque sed aliquam cubilia magnis laoreet blandit litora nisi etiam.\n" +
          "Sem conubia sagittis odio est purus sem diam aenean tortor. Parturient erat consectetur quam tempus hac nibh mauris pulvinar arcu. Per habitasse elit " +
          "fusce conubia aliquam est. Sagittis lacus penatibus mattis suspendisse; molestie proin. Ad ex ac et litora commodo. Pellentesque risus malesuada molestie" +
          " curabitur hendrerit euismod porttitor dapibus facilisis. Malesuada curabitur eleifend purus sagittis maecenas convallis. Dictumst curabitur maecenas" +
          " auctor congue et cubilia himenaeos.\n" +
          "Ullamcorper magna at mauris dui suspendisse adipiscing vitae id. Curabitur turpis orci, lorem facilisis ullamcorper hendrerit. Cubilia in vivamus viverra" +
          " etiam eros eleifend purus maecenas. Consequat condimentum aptent netus semper porta ultricies feugiat. Duis orci fames sit lacinia dis nam. Quisque natoque" +
          " urna venenatis mus; augue nisi consequat ligula auctor. Ullamcorper urna eros congue eget id etiam, porttitor neque. Rhoncus gravida ante posuere aptent" +
          " duis eget integer at. Dolor velit commodo praesent est nostra nec est mus. Dui nisi aliquam turpis felis lacinia; proin placerat interdum.\n" +
          "Imperdiet litora convallis fames tempor neque. Nunc imperdiet pharetra tempus in proin sit proin fusce vulputate. Sodales orci nibh mattis interdum" +
          " augue sed. Torquent non montes mollis lacinia neque facilisis. Neque adipiscing nisl leo mus praesent non a. Non nam molestie facilisis dignissim nec orci.\n" +
          "Penatibus arcu ultricies suspendisse id iaculis proin dictumst porttitor. Conubia dignissim iaculis dis ut congue eros. Pellentesque justo elementum pharetra" +
          " mattis eget tincidunt sagittis molestie sed. Molestie integer semper neque sollicitudin facilisi taciti dolor? Ullamcorper pulvinar aliquam eu gravida; nulla" +
          " hac dis scelerisque. Adapibus a metus habitasse vehicula et. Curae donec lorem vivamus; gravida dictumst interdum. Dolor dignissim fames cursus ridiculus himenaeos.\n" +
          "Sollicitudin vitae himenaeos porttitor consectetur turpis mauris ac senectus condimentum. Rutrum ultricies montes tempor consequat phasellus; ut blandit mauris." +
          " Imperdiet gravida et himenaeos praesent sodales gravida vitae tempus. Dapibus parturient taciti cursus aptent lacinia; turpis porta. Dui sollicitudin ultricies taciti" +
          " justo augue. Egestas sagittis rutrum netus enim tempor consectetur commodo viverra.\n" +
          "Dolor cursus ac auctor vehicula habitant convallis. Sem diam faucibus pretium mollis quisque volutpat volutpat. Vulputate efficitur id tincidunt fames suscipit velit" +
          " ultrices. Semper ornare eros fermentum purus dolor sapien, euismod non. Lacinia sociosqu ante orci ante sed sollicitudin. Eget turpis tortor morbi adipiscing leo class" +
          " posuere eleifend. Sollicitudin lectus lobortis lobortis fringilla nisl conubia orci faucibus. Varius ultrices laoreet egestas integer id. Justo laoreet est sollicitudin" +
          " hac erat cursus sollicitudin interdum. Sodales amet mi; diam lacinia etiam ad.\n" +
          "Etiam sociosqu himenaeos gravida lobortis fames vulputate dui. Libero tempus gravida bibendum, aliquet enim libero. Suspendisse porta vel sollicitudin eros elit" +
          " ultrices ornare rhoncus. Auctor magnis morbi rhoncus tellus facilisis sit. Sit malesuada lectus a phasellus mi tellus curae. Tortor ex primis, cras hac inceptos" +
          " dictum laoreet penatibus. Urna dolor dis accumsan natoque augue hac magna congue?";
}
