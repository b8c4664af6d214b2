/*
 * Handles taps and long presses on the file list, and what they do depends on Res.file_list.state.
 * A tap on a folder at level 0 or 1 makes it currentFile, raises state by one and sends 1 to
 * MainActivity.handler. A tap on a file at level 2 loads that chapter into the editor on a
 * background thread. A long press fills and opens the manage dialog for a project, class or
 * chapter, and ListenerButton handles that dialog's buttons.
 */
package tk.dramefen.writer;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.io.IOException;

public class ListenerList implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The item is looked up by the row id cast to int, not by position.
        File file = ((AdapterFileList)parent.getAdapter()).getItem((int) id);
        Message msg = Message.obtain();
        switch (Res.file_list.state) {
            case 0:
                // A tap on a plain file at level 0 or 1, or on a folder at level 2, does nothing.
                if (file.isDirectory()) {
                    Res.file_list.currentFile = file;
                    Res.file_list.state += 1;
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                }
                break;
            case 1:
                if (file.isDirectory()) {
                    Res.file_list.currentFile = file;
                    Res.file_list.state += 1;
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                }
                break;
            case 2:
                if (!file.isDirectory()) {
                    // A tap while a chapter is still being read is ignored, so path and title stay
                    // with the text that is coming.
                    if (!Res.editor.reading) {
                        Res.editor.path = file;
                        // The title is the file name without its last extension, so "Ch1.txt"
                        // gives "Ch1"; it is kept as old_name so a save can tell whether the title
                        // was edited.
                        Res.editor.old_name = file.getName().substring(0, file.getName().lastIndexOf("."));
                        Res.editor.name.setText(Res.editor.old_name);
                        // The read runs off the UI thread. The text returns as msg.obj with what
                        // 2; a failed read clears reading and sends -3.
                        Res.editor.reading = true;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message msg = Message.obtain();
                                try {
                                    // The thread reads Res.editor.path when it runs, not the local
                                    // file.
                                    msg.obj = FileHelper.readString(Res.editor.path);
                                    msg.what = 2;
                                    MainActivity.handler.sendMessage(msg);
                                } catch (IOException e) {
                                    Res.editor.reading = false;
                                    msg.what = -3;
                                    MainActivity.handler.sendMessage(msg);
                                }
                            }
                        }).start();
                    }
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        File file = ((AdapterFileList)parent.getAdapter()).getItem((int) id);
        Message msg = Message.obtain();
        switch (Res.file_list.state) {
            case 0:
                if (file.isDirectory()) {
                    File file_info = new File(file.getPath() + "/.info");
                    try {
                        // Each .info line is split on =, so "$title=MyBook " gives the key
                        // "$title" and the value "MyBook " with its trailing space, and lines with
                        // other keys are skipped. A key with nothing after =, such as "$title=",
                        // splits to one element, so ss[1] throws and the general catch sends 0; a
                        // failed read sends -3.
                        String[] array = FileHelper.readString(file_info).split("\n");
                        for (int i = 0; i < array.length; i++) {
                            String[] ss = array[i].split("=");
                            if (ss[0].equals("$title"))
                                Res.menu_manager_project.name.setText(ss[1]);
                            if (ss[0].equals("$author"))
                                Res.menu_manager_project.author.setText(ss[1]);
                        }

                        // path is set and the window shown only after parsing succeeds, so after a
                        // failure the dialog stays closed.
                        Res.menu_manager_project.path = file;
                        Res.menu_manager_project.this_window.show();
                    } catch (IOException e) {
                        msg.what = -3;
                        MainActivity.handler.sendMessage(msg);
                    } catch (Exception e) {
                        msg.what = 0;
                        MainActivity.handler.sendMessage(msg);
                    }
                }
                break;
            case 1:
                if (file.isDirectory()) {
                    // Classes have no .info, so the folder name is shown as it is.
                    Res.menu_manager_class.name.setText(file.getName());
                    Res.menu_manager_class.path = file;
                    Res.menu_manager_class.this_window.show();
                }
                break;
            case 2:
                if (!file.isDirectory()) {
                    // The chapter title drops the .txt ending, as it does on a tap.
                    Res.menu_manager_chapter.name.setText(file.getName().substring(0, file.getName().lastIndexOf(".")));
                    Res.menu_manager_chapter.path = file;
                    Res.menu_manager_chapter.this_window.show();
                }
                break;
        }
        // Returning true consumes the long press, so onItemClick does not fire for it as well.
        return true;
    }
}
