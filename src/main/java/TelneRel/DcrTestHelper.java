/*
 * Static helpers for manual UI test harnesses: they build a console logger, resource providers,
 * button icon maps, test strings and byte lists, and show errors in Swing dialogs. A static
 * initializer creates one logger whose queue hands each entry straight to a console writer, and
 * that single instance is shared by getTestLogger, the image provider, the truncator and
 * setTestText. Swing helpers format text on the calling thread and either update a list model and
 * then reset it on the event thread, or open a modal error dialog. generateTestData repeats
 * SOURCE_TEXT to exactly the requested length, and setTestText feeds it into a text area.
 */
package TelneRel;

import Dcr.Shared.ArgumentHelper;
import Dcr.Shared.DcrLogger.ConsoleLogWriter;
import Dcr.Shared.DcrLogger.DcrFullLogger;
import Dcr.Shared.DcrLogger.IDcrLogger;
import Dcr.Shared.DcrLogger.ILogWriter;
import Dcr.Shared.DcrLogger.Internals.ILoggerQueue;
import Dcr.Shared.DcrLogger.Internals.QueueEntry;
import Dcr.Shared.DcrLogger.Internals.Severity;
import Dcr.Shared.ImmutableHelper;
import Dcr.UserInterface.DcrTouchscreenApp;
import Dcr.UserInterface.Shared.ResourceManager.IImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.IImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.ILocalizer;
import Dcr.UserInterface.Shared.ResourceManager.IStyleProvider;
import Dcr.UserInterface.Shared.ResourceManager.IconId;
import Dcr.UserInterface.Shared.ResourceManager.IconStyleId;
import Dcr.UserInterface.Shared.ResourceManager.ImageId;
import Dcr.UserInterface.Shared.ResourceManager.ImageProvider;
import Dcr.UserInterface.Shared.ResourceManager.LocalizedStringId;
import Dcr.UserInterface.Shared.ResourceManager.Localizer;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleFactory;
import Dcr.UserInterface.Shared.ResourceManager.ResourceBundleImageCreator;
import Dcr.UserInterface.Shared.ResourceManager.StyleProvider;
import Dcr.UserInterface.Shared.Truncator.ITruncator;
import Dcr.UserInterface.Shared.Truncator.Truncator;
import Dcr.UserInterface.Shared.UiHelper;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.awt.Component;
import java.awt.EventQueue;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Future;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Holds only static members and state, so every caller in the process shares the same logger and
 * date formatter set up when the class is first loaded.
 */
public final class DcrTestHelper {
  private static final String RESOURCE_BUNDLE_PATH = "/resources/DcrStringResource";

  /**
   * Single formatter reused by every updateEventList call to stamp entries with hour, minute,
   * second and millisecond, e.g. 09:05:03.042, with no date part.
   */
  private static final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");

  /**
   * Assigned exactly once in the static block below; being final, it is never null after class
   * loading finishes.
   */
  private static final IDcrLogger testLogger;

  /**
   * Repeat unit for generateTestData: it is built from compile-time constant pieces, so it is one
   * constant string of many newline-separated paragraphs. Its length decides where generated data
   * is cut, so editing this text changes the tail of every generated message longer than it, and
   * the content of every shorter one.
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

    static {
        // Minimal queue that writes each entry straight to the first log writer
        ImmutableList<ILogWriter> logWriters = ImmutableList.of(new ConsoleLogWriter());
        // The queue has no worker thread or buffer: each entry is built and passed to a writer
        // within the logging call, which is why start and close below have nothing to do.
        ILoggerQueue loggerQueue = new ILoggerQueue() {
            @Override
            public void start() {}

            // Overload without a throwable; it forwards with null so both paths build entries the
            // same way.
            @Override
            public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters, String format, Object... args) {
                return queueLogEntryAsync(severity, logWriters, null, format, args);
            }

            // The entry is built on the logging thread, so the recorded thread id, stack trace and
            // timestamp belong to the code that logged, not to some background thread.
            @Override
            public Future queueLogEntryAsync(Severity severity, ImmutableList<ILogWriter> logWriters,
                                             Throwable throwableToLog, String format, Object... args) {
                // The first four arguments are fixed at -1 and -1L for every entry; the writer
                // list, current time, severity, thread details, throwable and the unformatted
                // format and args follow.
                QueueEntry queueEntry = new QueueEntry(-1,
                                                       -1,
                                                       -1L,
                                                       -1L,
                                                       logWriters,
                                                       new Date(),
                                                       severity,
                                                       Thread.currentThread().getId(),
                                                       Thread.currentThread().getStackTrace(),
                                                       throwableToLog,
                                                       format, args);
                // Only the first writer of the list passed with this call receives the entry, even
                // if the list holds more; an empty list makes get(0) throw
                // IndexOutOfBoundsException. The writer's Future is returned as is, and 1000L is
                // passed through unchanged.
                return logWriters.get(0).writeEntryAsync(queueEntry, 1000L);
            }

            // Nothing to release, since entries are never held by this queue.
            @Override
            public void close() throws Exception {}
        };
        // The same console-only writer list is given to the logger, so it matches the list the
        // queue writes to.
        testLogger = new DcrFullLogger(
                loggerQueue,
                logWriters);
    }

    /**
     * Builds a UUID-shaped 36-character string with the 32 placeholder positions all set to one
     * hex digit and the four hyphens kept, e.g. 'b' gives BBBBBBBB-BBBB-BBBB-BBBB-BBBBBBBBBBBB.
     */
    public static String buildUUID(char charToBuildUUID) {
        // Uppercasing first lets lowercase hex digits pass the A to F range check below; 'f'
        // becomes 'F', while 'g' becomes 'G' and falls outside both ranges.
        charToBuildUUID = Character.toUpperCase(charToBuildUUID);
        // The value returned by the range check is the one used for the replacement, so the check
        // both validates and supplies the character.
        charToBuildUUID = ArgumentHelper.throwIfOutOfTwoCharacterRanges(charToBuildUUID, '0', '9', 'A', 'F', "charToBuildUUID");
        // replace swaps every 'x' at once; the hyphens are not 'x' and stay where they are.
        return "xxxxxxxx-xxxx-xxxx-xxxx-xxxxxxxxxxxx".replace('x', charToBuildUUID);
    }

    /**
     * Returns the one shared logger instance; callers get the same object every time, so anything
     * configured on it is seen by all of them.
     */
    public static IDcrLogger getTestLogger() {
        return testLogger;
    }


    /**
     * Builds a real Localizer for Locale.US backed by a ResourceBundleFactory, so lookups resolve
     * through the factory's bundles rather than a mock; a new instance is returned on each call.
     */
    public static ILocalizer<LocalizedStringId> buildMockLocalizer(Class resourceClass) {
        return new Localizer<>(Locale.US, new ResourceBundleFactory(), LocalizedStringId.class);
    }

    /**
     * Returns a fresh StyleProvider on each call, using its no-argument construction.
     */
    public static IStyleProvider buildMockStyleProvider(Class resourceClass) {
        return new StyleProvider();
    }

    /**
     * Builds a real ImageProvider from the application's own icon and image maps, so tests see the
     * same resource keys as DcrTouchscreenApp.
     */
    public static IImageProvider buildMockImageProvider(Class resourceClass) {
        try {
            // Both maps are built on every call; any exception from either lands in the catch
            // below.
            ImmutableMap<IconId, ImmutableMap<IconStyleId, String>> iconMap = DcrTouchscreenApp.buildIconMap();
            ImmutableMap<ImageId, String> imageMap = DcrTouchscreenApp.buildImageMap();
            // The image creator and the provider share the test logger, so their messages go to
            // the console writer.
            IImageCreator imageCreator = new ResourceBundleImageCreator(getTestLogger());

            return new ImageProvider(iconMap, imageMap, imageCreator, getTestLogger());
        } catch (Exception ex) {
            // With a null parent the dialog is not tied to any window; it is modal, so this call
            // waits until the user closes it.
            showError(null, ex);
            // Callers get null rather than an exception when building fails, so they must check
            // the result before use.
            return null;
        }
    }

    /**
     * Same as the partial map with the Disabled entry included, giving three entries: Disabled,
     * Enabled, Pressed.
     */
    public static ImmutableMap<IconStyleId, ImageIcon> buildFullButtonIconMap(String prefix, Class resourceClass) {
        return buildPartialButtonIconMap(prefix, true, resourceClass);
    }

    /**
     * Loads one icon per button state from the classpath; the leading slash makes each path
     * absolute, so it resolves from the classpath root no matter which package resourceClass is
     * in. For prefix "ok" the enabled image is /resources/dcr_ok_enabled.png.
     */
    public static ImmutableMap<IconStyleId, ImageIcon> buildPartialButtonIconMap(String prefix, boolean includeDisabled, Class resourceClass) {
        ImmutableMap.Builder<IconStyleId, ImageIcon> builder = new ImmutableMap.Builder<IconStyleId, ImageIcon>();

        // When false, the map holds only Enabled and Pressed, two entries instead of three.
        if (includeDisabled) {
            builder.put(IconStyleId.Disabled, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_disabled.png", prefix))));
        }
        // Enabled and Pressed are always present; each state key is put once, so the builder never
        // sees a duplicate key.
        builder.put(IconStyleId.Enabled, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_enabled.png", prefix))));
        builder.put(IconStyleId.Pressed, new ImageIcon(resourceClass.getResource(String.format("/resources/dcr_%s_pressed.png", prefix))));

        // ImmutableMap keeps insertion order, so iteration yields Disabled (if present), Enabled,
        // then Pressed.
        return builder.build();
    }

    /**
     * Adds one timestamped line to the top of an event list; the model change happens on the
     * calling thread and only the setModel call is posted to the Swing event thread.
     */
    public static void updateEventList(final JList eventList, final DefaultListModel<String> eventListModel, final Component parent, final String format, final Object... args) {
        // The caller's format and args are applied first, then wrapped with the time, e.g. format
        // "Sent %d bytes" with 12 gives "[hh:mm:ss.mmm] Sent 12 bytes" with the current time
        // filled in.
        String entry = String.format("[%s] %s", dateFormat.format(new Date()), String.format(format, args));
        // Inserting at index 0 keeps the newest entry first, so the list reads in reverse arrival
        // order.
        eventListModel.insertElementAt(entry, 0);

        // invokeLater returns at once; the model reset runs later on the event thread, after this
        // method has returned.
        EventQueue.invokeLater(new Runnable() { public void run() {
            try {
                // Any failure here is shown in an error dialog over the given parent instead of
                // propagating out of the event thread's runnable.
                eventList.setModel(eventListModel);
            } catch (Exception ex) {
                showError(parent, ex);
            }
        }});
    }

    /**
     * Shows only the exception text and its stack trace, by passing a null format to the overload
     * below.
     */
    public static void showError(Component parent, Exception ex) {
        showError(parent, ex, null);
    }

    /**
     * Builds a dialog text of the exception's toString, an optional formatted message, and the
     * exception's own stack trace, then shows it modally with the title Error.
     */
    public static void showError(Component parent, Exception ex, String format, Object... args) {
        // Uses the stack captured when the exception was created, not the stack of the code that
        // is reporting it.
        String stackTrace = stackTraceToString(ex.getStackTrace());
        // With a null format the message section is omitted entirely; otherwise args are applied
        // to format, so a format with more specifiers than args throws before any dialog appears.
        String message = format == null
                ? String.format("Exception:\n'%s'", ex.toString())
                : String.format("Exception:\n'%s'\n\nmessage:\n'%s'", ex.toString(), String.format(format, args));
        // The stack trace always follows after a blank line, whatever the branch above chose.
        message = String.format("%s\n\nStackTrace:\n%s",
                message,
                stackTrace);
        // The modal dialog blocks the calling thread until the user dismisses it.
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * For errors without an exception: the trace shown is the current thread's stack at the moment
     * of the call.
     */
    public static void showError(Component parent, String format, Object... args) {
        // Thread.getStackTrace lists the innermost frames first, so the top lines show
        // getStackTrace and this method before the caller's own frames.
        String stackTrace = stackTraceToString(Thread.currentThread().getStackTrace());
        // A null format leaves the message empty, so the dialog text starts with two blank lines
        // and then the StackTrace heading.
        String message = format == null
                ? ""
                : String.format("message:\n'%s'", String.format(format, args));
        message = String.format("%s\n\nStackTrace:\n%s",
                message,
                stackTrace);
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Joins frames with a newline; see the two-argument overload for how empty input and the
     * trailing delimiter behave.
     */
    public static String stackTraceToString(StackTraceElement[] stack) {
        return stackTraceToString(stack, "\n");
    }
    /**
     * Each frame is written as its toString followed by the delimiter, including the last one, so
     * two frames a and b with "\n" give "a\nb\n".
     */
    public static String stackTraceToString(StackTraceElement[] stack, String delimiter) {
        // Null and empty stacks both give the marker text instead of an empty string, so dialogs
        // never show a blank trace section.
        if (stack == null || stack.length == 0) {
            return "<empty>";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (StackTraceElement element : stack) {
            stringBuilder.append(String.format("%s%s", element.toString(), delimiter));
        }

        return stringBuilder.toString();
    }

    public static <T extends Enum<T>> ImmutableList<T> getNonDeprecatedEnumValues(Class<T> enumClass) {
        ImmutableList.Builder<T> builder = new ImmutableList.Builder<>();

        // getDeclaredFields also returns the enum's ordinary fields and its synthetic values
        // array, which the test below filters out; its result carries no ordering promise, so the
        // list order may differ from declaration order.
        for (Field field : enumClass.getDeclaredFields()) {
            // Deprecated has runtime retention, so the annotation on a constant is visible here; a
            // constant without it is kept.
            if (field.isEnumConstant() && !field.isAnnotationPresent(Deprecated.class)) {
                String name = field.getName();
                // The field name maps back to the constant itself through Enum.valueOf; since each
                // constant appears once among the fields, no duplicates are added.
                builder.add(Enum.valueOf(enumClass, name));
            }
        }

        return builder.build();
    }

    /**
     * Creates a new Truncator on every call; all of them share the one test logger.
     */
    public static ITruncator getTruncator() {
        return new Truncator(testLogger);
    }

    /**
     * Decodes a byte list as UTF-8; null and empty lists both give the empty string, so callers
     * never receive null.
     */
    public static String bytesToText(ImmutableList<Byte> bytes) {
        if (bytes == null || bytes.size() == 0) {
            return "";
        }

        // Charset.decode replaces malformed or truncated sequences with U+FFFD rather than
        // throwing, so any byte list yields some text.
        return StandardCharsets.UTF_8.decode(ImmutableHelper.toByteBuffer(bytes)).toString();
    }
    /**
     * Encodes text as UTF-8 into an immutable list; null and empty text both give an empty list
     * rather than null.
     */
    public static ImmutableList<Byte> textToBytes(String text) {
        if (text == null || text.length() == 0) {
            return ImmutableList.of();
        }

        // Multi-byte characters produce several entries, so the list size can exceed the text
        // length: "Aé" gives three bytes, 0x41, 0xC3, 0xA9.
        ByteBuffer byteBuffer = StandardCharsets.UTF_8.encode(text);
        return ImmutableHelper.listFromByteBuffer(byteBuffer);
    }

    /**
     * Fills the test data area with generated text whose length is the number typed in the length
     * field, unless the area already has exactly that many characters.
     */
    public static void setTestText(JTextField messageLengthTextField, JTextArea testDataTextArea) {
        // The field text must be a plain decimal integer; anything else, including an empty field,
        // makes Integer.parseInt throw NumberFormatException out of this method.
        int messageLength = Integer.parseInt(UiHelper.getTextFieldTextSafely(messageLengthTextField, testLogger));
        // Only the length is compared, so text of the right length that was typed or edited by
        // hand is kept rather than replaced with generated data.
        if (testDataTextArea.getText().length() == messageLength) {
            return;
        }

        // A zero or negative length produces an empty string, which then replaces the area's text.
        String message = generateTestData(messageLength);
        UiHelper.setTextAreaTextSafely(testDataTextArea, message, testLogger);
    }

	/**
	 * Returns text exactly max(size, 0) characters long, made of whole copies of SOURCE_TEXT
	 * followed by a prefix of it. With L the source length, size 2L + 10 gives two full copies
	 * plus its first 10 characters.
	 */
	public static String generateTestData( int size ){
		// Source text that is repeated, and cut on the last pass, until the requested size is reached
		final String testMessageSource = SOURCE_TEXT;
		
		// Built up in one builder so that many full copies do not create intermediate strings.
		StringBuilder outMessageBuilder = new StringBuilder();	
		// Counts the characters still owed; each pass subtracts exactly what it appended, so the
		// loop ends at zero.
		int sizeLeft = size;
		
		// A size of zero or less skips the loop and yields an empty string.
		while( sizeLeft > 0 ){
			// The test is strict, so a size exactly equal to the source length takes the else
			// branch and appends the whole source through substring, giving one copy.
			if( sizeLeft > testMessageSource.length() ){			
				outMessageBuilder.append( testMessageSource );
				sizeLeft -= testMessageSource.length();
			}else{
				// The final pass takes the first sizeLeft characters, which can end mid-word or
				// mid-paragraph; setting sizeLeft to zero ends the loop.
				outMessageBuilder.append( testMessageSource.substring( 0, sizeLeft ) );
				sizeLeft = 0;
			}
		}
		
		return outMessageBuilder.toString();
	}
	
}
